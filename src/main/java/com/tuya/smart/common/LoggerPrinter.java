/*
 * Formats log calls and fans them out to the registered LogAdapters. Each level method goes
 * through the private log, which reads and clears a one-shot per-thread tag and applies
 * String.format only when arguments are given. It then calls the public log, which appends any
 * throwable's stack trace and puts a placeholder in place of empty text. The result goes to every
 * adapter whose isLoggable accepts the priority and tag. json, xml and logObject pretty-print
 * their input first and log it at DEBUG.
 */
package com.tuya.smart.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Printer 的默认实现：格式化消息后交给每个接受该优先级的 LogAdapter
 */
class LoggerPrinter implements Printer {

    /**
     * 只对下一条日志生效的标签
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();

    /**
     * Adapters are kept in registration order, and each one that qualifies receives every message.
     */
    private final List<LogAdapter> logAdapters = new ArrayList<>();

    @Override
    public Printer tag(@Nullable String tag) {
        // A null tag leaves any tag set earlier on this thread in place.
        if (tag != null) {
            localTag.set(tag);
        }
        return this;
    }

    @Override
    public void verbose(@NonNull String message, @Nullable Object... args) {
        log(Logger.VERBOSE, null, message, args);
    }

    @Override
    public void debug(@NonNull String message, @Nullable Object... args) {
        log(Logger.DEBUG, null, message, args);
    }

    @Override
    public void info(@NonNull String message, @Nullable Object... args) {
        log(Logger.INFO, null, message, args);
    }

    @Override
    public void warn(@NonNull String message, @Nullable Object... args) {
        log(Logger.WARN, null, message, args);
    }

    @Override
    public void error(@NonNull String message, @Nullable Object... args) {
        log(Logger.ERROR, null, message, args);
    }

    @Override
    public void wtf(@NonNull String message, @Nullable Object... args) {
        log(Logger.ASSERT, null, message, args);
    }

    @Override
    public void logWithThrowable(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        // The message is always logged at DEBUG, whatever the throwable.
        log(Logger.DEBUG, throwable, message, args);
    }

    @Override
    public void logObject(@Nullable Object object) {
        log(Logger.DEBUG, null, object == null ? "null" : JSON.toJSONString(object, true));
    }

    @Override
    public void json(@Nullable String json) {
        if (json == null || json.trim().isEmpty()) {
            log(Logger.DEBUG, null, "Empty/Null json content");
            return;
        }
        try {
            // Parsing and then re-serializing in pretty format indents the text. A parse failure
            // is logged at ERROR instead.
            log(Logger.DEBUG, null, JSON.toJSONString(JSON.parse(json), true));
        } catch (JSONException e) {
            log(Logger.ERROR, null, "Invalid Json");
        }
    }

    @Override
    public void xml(@Nullable String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            log(Logger.DEBUG, null, "Empty/Null xml content");
            return;
        }
        try {
            Source xmlInput = new StreamSource(new StringReader(xml));
            StreamResult xmlOutput = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets a two-space indent width through the processor's indent-amount output property.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(xmlInput, xmlOutput);
            // The first '>' usually closes the XML declaration, so this puts the body on its own
            // line.
            log(Logger.DEBUG, null, xmlOutput.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (TransformerException e) {
            log(Logger.ERROR, null, "Invalid xml");
        }
    }

    @Override
    public synchronized void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable throwable) {
        if (throwable != null) {
            // Example: message "save" with an IOException becomes "save : " followed by the
            // exception's stack trace.
            message = (message != null ? message + " : " : "") + Log.getStackTraceString(throwable);
        }
        if (message == null || message.isEmpty()) {
            message = "Empty/NULL log message";
        }
        for (LogAdapter adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                // With no adapter registered, or none accepting this priority and tag, the message
                // is dropped.
                adapter.log(priority, tag, message);
            }
        }
    }

    @Override
    public void clearAdapters() {
        logAdapters.clear();
    }

    @Override
    public void addAdapter(@NonNull LogAdapter adapter) {
        // A null adapter throws NullPointerException before the list changes.
        logAdapters.add(LoggerUtils.checkNotNull(adapter));
    }

    private synchronized void log(int priority, @Nullable Throwable throwable, @NonNull String msg, @Nullable Object... args) {
        LoggerUtils.checkNotNull(msg);
        // The tag is removed once it is read, so it applies to this message only. Tags set on
        // other threads are unaffected.
        String tag = localTag.get();
        if (tag != null) {
            localTag.remove();
        }
        // With no arguments the text is used as is, so a lone '%' in it cannot make String.format
        // throw.
        String message = args == null || args.length == 0 ? msg : String.format(msg, args);
        log(priority, tag, message, throwable);
    }
}
