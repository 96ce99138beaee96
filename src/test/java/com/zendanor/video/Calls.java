package com.zendanor.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenravio.libijkplayer.Wait;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: a view that logs each callback as "name" or "name:arg,arg", and waits for them. */
public class Calls {
    public final List<String> log = new CopyOnWriteArrayList<>();
    /** The arguments of the latest call of each name. */
    public final Map<String, Object[]> args = new ConcurrentHashMap<>();

    public <T> T view(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : type.getName();
            StringBuilder s = new StringBuilder(m.getName());
            for (int i = 0; a != null && i < a.length; i++) s.append(i == 0 ? ":" : ",").append(a[i]);
            args.put(m.getName(), a == null ? new Object[0] : a);
            log.add(s.toString());
            return null;
        }));
    }

    String find(String name) {
        for (String s : log) if (s.equals(name) || s.startsWith(name + ":")) return s;
        return null;
    }

    /** Waits on the main looper for the first call of that name, takes it from the log and returns it. */
    public String await(String name) {
        Wait.until(name, () -> find(name) != null);
        String s = find(name);
        log.remove(s);
        return s;
    }

    /** Runs the main looper dry and checks that no call of that name came. */
    public void none(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log.toString(), find(name) == null);
    }
}
