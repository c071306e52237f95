#!/usr/bin/env bash
# Makes R (the app's package and the foreign ones the files import) and the resource package
# that Robolectric reads, with Debian's aapt over the app's res/ and the res/ of each AAR that
# build/aars.sh unpacked.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools" src/main/assets
res=(-S src/main/res)
pkgs=(com.tool.componentbase com.daltedex.dialer.base.baseutil com.daltedex.business com.qq.e com.daltedex.ezdist)
for a in "$t"/aar/*.aar; do
  d=${a%.aar}
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.game.matrix_moneyball
PROPS
