/*
 * Throttles repeated clicks per call site: isThrottled keys a shared map by the caller's source
 * file and line, stores the current time on every call, and reports whether that site's previous
 * call was under 500 ms ago.
 */
package app.util3;

import java.util.HashMap;
import java.util.Map;

/**
 * 按钮点击事件限流工具
 * <p>
 * 避免按钮重复点击
 */
public class ClickThrottle {

    // 按钮点击时间Map，以调用处的文件名与行号为键
    public static final Map<String, Long> lastClickTimes = new HashMap<>();

    /**
     * 检查当前点击是否过快
     *
     * @return true 表示距同一调用处上次点击不足500ms（应忽略），否则false
     */
    public static boolean isThrottled() {
        // Once more than 1000 call sites are stored, the whole map is dropped, so the next click
        // from any site counts as a first click.
        if (lastClickTimes.size() > 1000) {
            lastClickTimes.clear();
        }
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        // Frame 1 is the method that called isThrottled, so the key looks like "Foo.java42", and
        // two buttons handled on the same line share one key.
        final String caller = stackTrace[1].getFileName() + stackTrace[1].getLineNumber();
        Long last = lastClickTimes.get(caller);
        long now = System.currentTimeMillis();
        // The time is recorded even for a throttled call, so taps every 300 ms stay throttled
        // until a gap of at least 500 ms occurs.
        lastClickTimes.put(caller, now);
        if (last == null) {
            last = 0L;
        }
        final long duration = now - last;
        // A stored time ahead of now, as after the clock moves back, also counts as throttled.
        return (0 < duration && duration < 500) || last < 0 || last > now;
    }

}
