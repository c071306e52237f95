// Stand-in for the Lamech push SDK's push switch. The real SDK registers with the push server and
// shows the pushes it gets; no push service runs here. It keeps whether pushes are on (on until
// turned off) and prints each call.
package com.daltedex.lamech.push;

public class LamechPush {
    private static volatile boolean sTurnedOn = true;

    public static void turnOn() {
        sTurnedOn = true;
        System.out.println("lamech: push on");
    }

    public static void turnOff() {
        sTurnedOn = false;
        System.out.println("lamech: push off");
    }

    public static boolean isTurnedOn() {
        return sTurnedOn;
    }

    public static void onActivateSuccess() {
        System.out.println("lamech: activated");
    }

    public static void onMainActivityResume(String startupActivity, String mainActivity) {
        System.out.println("lamech: main activity resumed " + mainActivity);
    }
}
