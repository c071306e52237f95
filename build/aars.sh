#!/usr/bin/env bash
# Runs before Maven's build: Maven puts no AAR on a class path, so this copies each AAR that the
# pom lists (maven-dependency-plugin, phase initialize), unpacks it, and joins the AARs' classes
# in target/aar/classes.jar, the pom's one system-scope dependency. build/aapt.sh reads their res/.
set -euo pipefail
cd "$(dirname "$0")/.."
a=target/aar
[ -f "$a/classes.jar" ] && [ "$a/classes.jar" -nt pom.xml ] && exit 0
mvn -B -q initialize
rm -rf "$a/merged" && mkdir -p "$a/merged"
for f in "$a"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && (cd "$a/merged" && unzip -qo "../$(basename "$d")/classes.jar" -x 'META-INF/*' 2>/dev/null)
done
(cd "$a/merged" && jar cf ../classes.jar .)
