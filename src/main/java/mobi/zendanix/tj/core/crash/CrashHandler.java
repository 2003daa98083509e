/*
 * Installs itself as the process-wide uncaught exception handler and keeps the handler that was
 * there before. On the first crash it turns the throwable into a stack-trace string and parses it
 * into an exception name and a message of at most 8K characters. It reports the pair through
 * StatManager, waits one second, and then passes the crash on to the previous handler.
 * handleException always returns false, so that hand-off happens whenever a previous handler
 * exists.
 */
package mobi.zendanix.tj.core.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import mobi.zendanix.tj.core.stat.StatManager;
import mobi.zendanix.tj.util.LogUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CustomCrashHandler";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    /**
     * The handler that was set before register ran; it is null if there was none.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String stackTrace = "";
    private String crashMessage = "";
    private String exceptionName = "";
    private Context context;
    /**
     * Set on the first crash and never cleared, so any later uncaught exception on any thread is
     * neither parsed nor passed on.
     */
    private boolean handlingCrash = false;

    private CrashHandler() {
    }

    /**
     * 获取实例,单例模式
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // 只处理一次
            if (!handlingCrash) {
                handlingCrash = true;
                // Because handleException returns false, this branch runs whenever a previous
                // handler exists, one second after the report.
                if (!handleException(ex) && defaultHandler != null) {
                    // 如果用户没有处理则让系统默认的异常处理器来处理
                    // Sleep一下
                    Thread.sleep(1000);
                    defaultHandler.uncaughtException(thread, ex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("CustomCrashHandler inner Exception");
            // If parsing, reporting or the sleep throws, the crash still goes to the previous
            // handler, just without the delay.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    /**
     * 自定义异常处理:收集异常信息
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        stackTrace = formatThrowable(ex);
        parseStackTrace(stackTrace);

        // 上报
        StatManager.init(context).reportCrash(exceptionName, crashMessage);
        return false;
    }

    private void parseStackTrace(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                exceptionName = "java.lang.RuntimeException";
                crashMessage = "java.lang.RuntimeException";
                return;
            }

            String[] arrayException = str.split("\n");

            if (null == arrayException) {
                exceptionName = "java.lang.RuntimeException";
                crashMessage = "java.lang.RuntimeException";
                return;
            }

            // Copies the first 30 lines, or all of them if there are fewer, into crashMessage,
            // each followed by a newline.
            int headLineNum = Math.min(arrayException.length, 30); // 开始的30行
            int lineIdx = 0;
            for (lineIdx = 0; lineIdx < headLineNum; ++lineIdx) {
                crashMessage += arrayException[lineIdx] + "\n";
            }

            boolean hasCausedby = false;
            int causedbyPose = -1;
            for (lineIdx = 0; lineIdx < arrayException.length; ++lineIdx) {
                String line = arrayException[lineIdx];
                // Only the first line that contains "Caused by:" sets hasCausedby, and that line
                // decides exceptionName.
                int index = line.indexOf("Caused by:");
                if (false == hasCausedby && -1 != index) // 只取第一个Caused by:
                {
                    hasCausedby = true;
                    causedbyPose = lineIdx;

                    // If that line lies beyond the first 30, it is appended so the cause still
                    // appears in the message.
                    if (lineIdx >= headLineNum) {
                        crashMessage += line + "\n";
                    }

                    // 含有exception
                    int indexTail = line.indexOf("Exception");
                    if (-1 != indexTail) {
                        // Starts one character past "Caused by:", skipping the space. For "Caused
                        // by: java.lang.IllegalStateException: x" this gives
                        // "java.lang.IllegalStateException". If "Exception" appears earlier in the
                        // line than "Caused by:", substring throws, and the catch sets both fields
                        // to the fallback.
                        exceptionName = line.substring(index + "Caused by:".length() + 1, indexTail
                                + "Exception".length());
                    } else {
                        int indexError = line.indexOf("Error");
                        if (-1 != indexError) {
                            exceptionName = line.substring(index + "Caused by:".length() + 1,
                                    indexError + "Error".length());
                        } else {
                            exceptionName = line.substring(index + "Caused by:".length() + 1);
                        }
                    }
                }
                if (hasCausedby) {
                    if (lineIdx >= headLineNum && lineIdx > causedbyPose && lineIdx < causedbyPose + 30) // 取Caused by之后的行
                    {
                        crashMessage += line + "\n";
                    }
                }

                // Until a cause is found, every line that contains "Exception" overwrites the name
                // with its text up to and including that word, so the last such line wins. For
                // "java.lang.NullPointerException: msg" the name becomes
                // "java.lang.NullPointerException".
                if (false == hasCausedby) {
                    int index2 = line.indexOf("Exception");
                    if (-1 != index2) {
                        exceptionName = line.substring(0, index2 + "Exception".length());
                    }
                }
            }

            if (TextUtils.isEmpty(crashMessage)) {
                crashMessage = "java.lang.RuntimeException";
            }

            // Drops the one trailing newline left by the append loops.
            if (crashMessage.endsWith("\n")) {
                crashMessage = crashMessage.substring(0, crashMessage.length() - "\n".length());
            }

            // crashMessage上限8k
            if (TextUtils.isEmpty(crashMessage)) {
                crashMessage = "java.lang.RuntimeException";
            }

            else if (crashMessage.length() > 8 * 1024) {
                crashMessage = crashMessage.substring(0, 8 * 1024);
            }

            // exceptionName上限100字符
            if (TextUtils.isEmpty(exceptionName)) {
                exceptionName = "java.lang.RuntimeException";
            }

            else if (exceptionName.length() > 100) {
                exceptionName = "java.lang.RuntimeException";
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during parsing leaves both fields set to the generic name.
            exceptionName = "java.lang.RuntimeException";
            crashMessage = "java.lang.RuntimeException";
        }
    }

    /**
     * Saves the current default handler before replacing it, so that uncaughtException can hand
     * crashes back to it.
     */
    public void register(Context aContext) {
        context = aContext;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String printThrowable(Throwable throwable) {
        StringWriter mStringWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
        // The full trace, causes included, is written to Logcat under TAG as well as returned.
        throwable.printStackTrace(mPrintWriter);
        mPrintWriter.close();
        Log.e(TAG, mStringWriter.toString());
        return mStringWriter.toString();
    }

    /**
     * 格式化异常信息
     */
    private String formatThrowable(Throwable ex) {
        return printThrowable(ex);
    }
}
