package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/**
 * Writes the last crash message to a private file, then passes the crash to the handler that was
 * installed before.
 */
public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static AppUncaughtExceptionHandler instance;

    public AppUncaughtExceptionHandler() {
    }

    /**
     * 程序崩溃时捕获信息
     */

    public static synchronized AppUncaughtExceptionHandler getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (AppUncaughtExceptionHandler.class) {
            if (instance != null) {
                return instance;
            }
            instance = new AppUncaughtExceptionHandler();
            return instance;
        }
    }

    private Thread.UncaughtExceptionHandler defaultHandler;
    private volatile boolean crashing;

    /**
     * init must run only once: a second call would save this handler as the default and recurse.
     */
    public void init(Context context) {
        L.i("AppUncaughtExceptionHandler", "init");
        this.crashing = false;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        L.i("AppUncaughtExceptionHandler", "uncaughtException");
        // The flag keeps a crash from being handled again while it is handled (this handler may be
        // its own saved handler when init ran twice).
        if (!this.crashing) {
            this.crashing = true;
            ex.printStackTrace();

            FileOutputStream fos;
            try {
                // MODE_PRIVATE replaces the file, so only the latest crash message is kept; a null
                // message is stored as "null".
                fos = AppContextHolder.getAppContext().openFileOutput("crashinfo", Context.MODE_PRIVATE);
                OutputStreamWriter obs = new OutputStreamWriter(fos, "UTF-8");
                obs.write(String.valueOf(ex.getMessage()));
                obs.flush();
                fos.flush();
                obs.close();
                fos.close();
                L.i("AppUncaughtExceptionHandler", "已经将crash信息存入缓存");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Runs even when writing the file failed, so the crash still reaches the saved
            // handler. On a phone that handler ends the process; where it returns and the run goes
            // on, a later crash of the run is recorded too.
            try {
                this.defaultHandler.uncaughtException(thread, ex);
            } finally {
                this.crashing = false;
            }
        }
    }

}
