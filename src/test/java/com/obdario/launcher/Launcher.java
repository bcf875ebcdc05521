package com.obdario.launcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.standin.StandInServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Runs the app in Robolectric from the command line (README: "Start the app"). It starts the manifest's launcher,
 * with the app's server stand-in on 127.0.0.1 (users from the JSON file given as -Dlauncher.users=FILE),
 * then reads typed lines from standard input and, after each, prints the resumed activity and what it shows:
 *   list                         the screen again
 *   tap ID|TEXT                  tap a view by id name or by its text
 *   type ID TEXT...              type text into a view
 *   back                         press back
 *   start CLASS [key=value ...]  start a manifest activity with extras (am start -n)
 *   start LINK [key=value ...]   open a link, e.g. obdario://... (am start -a VIEW -d)
 *   quit
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) throws Exception {
        // the app's server: the stand-in on 127.0.0.1, with the tester's users; the app setting points at it
        String users = args.length > 0 ? args[0] : System.getProperty("launcher.users", "");
        String address = new StandInServer().start(users);
        System.setProperty("obdario.server", "http://" + address);
        System.out.println("server stand-in at " + address);
        Result r = JUnitCore.runClasses(Launcher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Device device = new Device();
        run(device, () -> device.launch());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String l = line.trim();
            if (l.isEmpty() || l.startsWith("#")) {
                continue;
            }
            System.out.println("> " + l);
            String[] w = l.split("\\s+", 3);
            switch (w[0]) {
                case "quit":
                    return;
                case "list":
                    run(device, () -> { });
                    break;
                case "tap":
                    run(device, () -> device.tap(l.substring(4).trim()));
                    break;
                case "type":
                    run(device, () -> device.type(w[1], w.length > 2 ? w[2] : ""));
                    break;
                case "back":
                    run(device, device::back);
                    break;
                case "start":
                    run(device, () -> device.start(device.intentFor(l.substring(6))));
                    break;
                default:
                    System.out.println("? list | tap ID|TEXT | type ID TEXT | back | start CLASS|LINK [k=v...] | quit");
            }
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private static void run(Device device, Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            System.out.println("!! " + t);
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith("com.obdario") || e.getClassName().startsWith("com.rensavio")) {
                    System.out.println("     at " + e);
                }
            }
        }
        System.out.print(device.describe());
        System.out.flush();
    }
}
