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
 * with the app's server stand-in on 127.0.0.1 (the tester's file given as -Dlauncher.users=FILE), or on a stand-in
 * already running for another launcher (-Dlauncher.server=127.0.0.1:PORT), then reads typed lines from standard
 * input and, after each, lets a second of the app's time pass and prints the windows on screen and what they show:
 *   list                         the screen again
 *   tap ID|TEXT                  tap a view or a list row by id name or by its text
 *   doubletap ID|TEXT            two quick taps
 *   hold ID|TEXT [SECONDS]       long-press a view or a list row, that long (1.5 s) on both clocks
 *   swipe ID left|right|up|down  drag across a view
 *   type ID TEXT...              type text into a view (or the text field inside it)
 *   allow | deny                 answer the permission prompt
 *   wait SECONDS                 let that much of the app's time pass
 *   back                         press back
 *   start CLASS [key=value ...]  start a manifest activity with extras (am start -n; key:int=, key:long=, key:bool=)
 *   start LINK [key=value ...]   open a link, e.g. obdario://... (am start -a VIEW -d)
 *   quit
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {ShadowLocalActivityManager.class, ShadowLocalActivityManager.RealTabHost.class,
        ShadowLocalActivityManager.RealTabSpec.class, ShadowLocalActivityManager.RealTabActivity.class,
        ShadowLocalActivityManager.RealActivityGroup.class})
public class Launcher {

    public static void main(String[] args) throws Exception {
        // the app's server: the stand-in on 127.0.0.1, with the tester's users; the app setting points at it
        String users = args.length > 0 ? args[0] : System.getProperty("launcher.users", "");
        String address = System.getProperty("launcher.server", "");
        if (address.isEmpty()) {
            address = new StandInServer().start(users);
            System.out.println("server stand-in at " + address + " (a second launcher: -Dlauncher.server=" + address + ")");
        } else {
            System.out.println("using the server stand-in at " + address);
            if (!users.isEmpty()) { // this phone's own things (pictures, videos, SIM, accounts) from its tester's file
                new StandInServer().load(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(users)),
                        StandardCharsets.UTF_8));
            }
        }
        System.setProperty("obdario.server", "http://" + address);
        Result r = JUnitCore.runClasses(Launcher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        Device device = new Device();
        device.showPassing = true;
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
                case "doubletap":
                    run(device, () -> device.doubleTap(l.substring(10).trim()));
                    break;
                case "hold": {
                    // hold ID|TEXT [SECONDS]: a press that lasts that long (1.5 s when not given)
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+?)\\s+(\\d+(\\.\\d+)?)").matcher(l.substring(5).trim());
                    run(device, () -> {
                        if (m.matches()) {
                            device.hold(m.group(1), Double.parseDouble(m.group(2)));
                        } else {
                            device.hold(l.substring(5).trim());
                        }
                    });
                    break;
                }
                case "swipe":
                    run(device, () -> device.swipe(w[1], w.length > 2 ? w[2] : ""));
                    break;
                case "type":
                    run(device, () -> device.type(w[1], w.length > 2 ? w[2] : ""));
                    break;
                case "allow":
                    run(device, device::allow);
                    break;
                case "deny":
                    run(device, device::deny);
                    break;
                case "wait":
                    run(device, () -> device.waitSeconds(Double.parseDouble(w[1])));
                    break;
                case "back":
                    run(device, device::back);
                    break;
                case "start":
                    run(device, () -> device.start(device.intentFor(l.substring(6))));
                    break;
                default:
                    System.out.println("? list | tap ID|TEXT | doubletap ID|TEXT | hold ID|TEXT [S] | swipe ID DIR | type ID TEXT | allow | deny"
                            + " | wait S | back | start CLASS|LINK [k=v...] | quit");
            }
        }
    }

    private interface Step {
        void run() throws Exception;
    }

    private static void run(Device device, Step step) {
        try {
            step.run();
            device.afterCommand();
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
