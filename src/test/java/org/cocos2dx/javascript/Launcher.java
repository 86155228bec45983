/*
 * Runs the app under Robolectric and replays the calls in the js property. Each call's return
 * value is printed. The main looper is then advanced by a second, and every screen opened for a
 * result is printed with its request code and extras. ShadowLog writes to standard output, so
 * bridge scripts and tracker logs appear alongside.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in its host and runs the JS calls given as -Djs="buy('id'); hideSplash()": each a
 * static method, of CoreAppActivity unless a full class name is given, with string or int literals.
 * Not a test; run it with: mvn -B -q test -Dtest=Launcher -Djs="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        CoreAppActivity activity = Robolectric.buildActivity(CoreAppActivity.class).setup().get();
        // A call is a dotted name followed by parentheses that contain no ')'. Text between calls,
        // such as ';' or spaces, is ignored, so a string argument holding ')' ends the call early.
        Matcher call = Pattern.compile("([\\w.]+)\\(([^)]*)\\)").matcher(System.getProperty("js", ""));
        while (call.find()) {
            String name = call.group(1);
            int dot = name.lastIndexOf('.');
            // Everything before the last dot is taken as a class name, so "org.x.Y.m()" calls Y.m;
            // Class.forName throws if the class is not found.
            Class<?> type = dot < 0 ? CoreAppActivity.class : Class.forName(name.substring(0, dot));
            List<String> args = new ArrayList<>();
            // Arguments are quoted strings or optionally negative integers, taken in order.
            // Anything else is dropped or split: true gives nothing, and 1.5 gives 1 and 5.
            Matcher arg = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(-?\\d+)").matcher(call.group(2));
            while (arg.find()) args.add(arg.group(arg.group(1) != null ? 1 : arg.group(2) != null ? 2 : 3));
            for (Method method : type.getMethods()) {
                // Every public method with that name and argument count is invoked, inherited ones
                // included, so each overload of the same arity runs.
                if (!method.getName().equals(name.substring(dot + 1)) || method.getParameterCount() != args.size()) continue;
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    // Only int parameters are converted; every other parameter gets the string,
                    // and invoke fails if that parameter is not a String.
                    values[i] = method.getParameterTypes()[i] == int.class ? Integer.parseInt(args.get(i)) : args.get(i);
                }
                // invoke with null works only for static methods.
                System.out.println("> " + call.group() + " returned " + method.invoke(null, values));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Drains the queue, so each screen is printed once.
            for (IntentForResult screen; (screen = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                System.out.println("> opened for result " + screen.requestCode + ": " + screen.intent + " " + screen.intent.getExtras());
            }
        }
    }
}
