// Stand-in for the Mist template renderer (com.tuya.android.mist), which no registry serves:
// only the members the app calls. Templates are read from assets/mist (see MistCore).
package com.tuya.android.mist.flex;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.android.mist.flex.node.button.MistButton;
import com.tuya.android.mist.flex.node.text.MistFontManager;
import com.tuya.android.mist.flex.node.text.MistTextView;
import com.tuya.android.mist.flex.node.textfield.MistTextFieldView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds plain views from a template's nodes (format in MistCore) and registers a binder per node
 * that re-applies the node's values when the state changes.
 */
class MistViewBuilder {

    private static final Pattern EXPR = Pattern.compile("\\$\\{([^}]*)\\}");

    /** Local names of a list element ("item", "index"; the innermost list's) over the item's state. */
    private static class Scope {
        final Object item;
        final int index;

        Scope(Object item, int index) {
            this.item = item;
            this.index = index;
        }
    }

    private final MistItem mistItem;
    private final Context context;

    MistViewBuilder(MistItem mistItem, Context context) {
        this.mistItem = mistItem;
        this.context = context;
    }

    View build(final JSONObject node, final Scope scope, List<Runnable> binders, boolean inRow) {
        String type = node.getString("type");
        final View view;
        if ("stack".equals(type) || "list".equals(type)) {
            LinearLayout group = new LinearLayout(context);
            group.setOrientation("horizontal".equals(node.getString("direction"))
                    ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            view = group;
        } else if ("text".equals(type)) {
            view = new MistTextView(context);
        } else if ("button".equals(type)) {
            view = new MistButton(context);
        } else if ("input".equals(type)) {
            view = new MistTextFieldView(context);
        } else if ("image".equals(type)) {
            view = new ImageView(context);
        } else {
            view = new View(context);
        }
        view.setLayoutParams(layoutParams(node, inRow));

        Runnable binder = new Runnable() {
            @Override
            public void run() {
                apply(view, node, scope);
            }
        };
        binder.run();
        binders.add(binder);

        if ("stack".equals(type)) {
            JSONArray children = node.getJSONArray("children");
            boolean row = ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL;
            for (int i = 0; children != null && i < children.size(); i++) {
                ((ViewGroup) view).addView(build(children.getJSONObject(i), scope, binders, row));
            }
        } else if ("list".equals(type)) {
            binders.add(listBinder((LinearLayout) view, node, scope));
        }
        bindEvents(view, node, scope);
        return view;
    }

    /**
     * Rebuilds the list's rows when its items change, otherwise re-binds the rows.
     */
    private Runnable listBinder(final LinearLayout group, final JSONObject node, final Scope scope) {
        final List<Runnable> rowBinders = new ArrayList<>();
        final String[] shown = {null};
        Runnable binder = new Runnable() {
            @Override
            public void run() {
                Object items = eval(node.get("items"), scope);
                String signature = signature(items);
                if (signature.equals(shown[0])) {
                    for (Runnable rowBinder : rowBinders) {
                        rowBinder.run();
                    }
                    return;
                }
                shown[0] = signature;
                group.removeAllViews();
                rowBinders.clear();
                JSONObject itemNode = node.getJSONObject("item");
                if (itemNode == null || !(items instanceof List)) {
                    return;
                }
                boolean row = group.getOrientation() == LinearLayout.HORIZONTAL;
                List list = (List) items;
                for (int i = 0; i < list.size(); i++) {
                    group.addView(build(itemNode, new Scope(list.get(i), i), rowBinders, row));
                }
            }
        };
        binder.run();
        return binder;
    }

    /** What a list shows: its plain values as JSON, its beans by identity (a bean's getters may build new beans). */
    private static String signature(Object items) {
        if (!(items instanceof List)) {
            return JSON.toJSONString(items);
        }
        StringBuilder out = new StringBuilder();
        for (Object item : (List) items) {
            boolean plain = item == null || item instanceof Map || item instanceof List || item instanceof CharSequence
                    || item instanceof Number || item instanceof Boolean;
            out.append(plain ? JSON.toJSONString(item) : item.getClass().getName() + "@" + System.identityHashCode(item)).append(',');
        }
        return out.toString();
    }

    private void bindEvents(final View view, JSONObject node, final Scope scope) {
        final Object tap = node.get("on-tap");
        if (tap != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fire(tap, v, scope);
                }
            });
        }
        final Object change = node.get("on-change");
        if (change != null && view instanceof TextView) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    fire(change, view, scope);
                }
            });
        }
        Object display = node.get("on-display");
        if (display != null) {
            fire(display, view, scope);
        }
    }

    private void fire(Object event, View view, Scope scope) {
        if (event instanceof JSONObject) {
            JSONObject spec = (JSONObject) event;
            mistItem.fire(spec.getString("action"), view, eval(spec.get("params"), scope));
        } else {
            mistItem.fire(String.valueOf(event), view, null);
        }
    }

    private void apply(View view, JSONObject node, Scope scope) {
        Object visible = node.get("visible");
        if (visible != null) {
            view.setVisibility(truthy(eval(visible, scope)) ? View.VISIBLE : View.GONE);
        }
        Object background = eval(node.get("background"), scope);
        if (background instanceof String && ((String) background).startsWith("@drawable/")) {
            view.setBackgroundResource(resId((String) background, "drawable"));
        } else if (background != null) {
            view.setBackgroundColor(color(background));
        }
        int[] padding = box(eval(node.get("padding"), scope));
        if (padding != null) {
            view.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        String gravity = node.getString("gravity");
        if (gravity != null) {
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setGravity(gravity(gravity));
            } else if (view instanceof TextView) {
                ((TextView) view).setGravity(gravity(gravity));
            }
        }
        if (view instanceof TextView) {
            applyText((TextView) view, node, scope);
        } else if (view instanceof ImageView) {
            Object src = eval(node.get("src"), scope);
            int id = src instanceof Number ? ((Number) src).intValue()
                    : src instanceof String && !((String) src).contains("://") ? resId((String) src, "drawable") : 0;
            if (id != 0) {
                ((ImageView) view).setImageResource(id);
            }
        }
    }

    private void applyText(TextView view, JSONObject node, Scope scope) {
        Object text = eval(node.get("text"), scope);
        if (text != null) {
            String value = String.valueOf(text);
            // An input keeps what is typed (and its cursor) until the state holds something else.
            if (!TextUtils.equals(value, view.getText())) {
                view.setText(value);
            }
        }
        Object placeholder = eval(node.get("placeholder"), scope);
        if (placeholder != null) {
            view.setHint(String.valueOf(placeholder));
        }
        Object color = eval(node.get("color"), scope);
        if (color != null) {
            view.setTextColor(color(color));
        }
        Object size = eval(node.get("size"), scope);
        if (size instanceof Number) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((Number) size).floatValue());
        }
        String font = node.getString("font");
        boolean bold = truthy(eval(node.get("bold"), scope));
        Typeface typeface = font == null ? null : MistFontManager.getInstance().getTypeface(font, 0);
        if (typeface != null || bold) {
            view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
        }
        if (node.containsKey("password")) {
            int password = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            int plain = InputType.TYPE_CLASS_TEXT;
            int wanted = truthy(eval(node.get("password"), scope)) ? password : plain;
            if (view.getInputType() != wanted) {
                view.setInputType(wanted);
            }
        }
    }

    private LinearLayout.LayoutParams layoutParams(JSONObject node, boolean inRow) {
        int width = size(node.get("width"), inRow ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT);
        int height = size(node.get("height"), ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, node.getFloatValue("weight"));
        int[] margin = box(node.get("margin"));
        if (margin != null) {
            params.setMargins(margin[0], margin[1], margin[2], margin[3]);
        }
        String gravity = node.getString("layout-gravity");
        if (gravity != null) {
            params.gravity = gravity(gravity);
        }
        return params;
    }

    private int size(Object value, int fallback) {
        if ("match".equals(value)) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (value instanceof Number) {
            return dp(((Number) value).floatValue());
        }
        return fallback;
    }

    /** A number for all four sides, or [left, top, right, bottom], in dp. */
    private int[] box(Object value) {
        if (value instanceof Number) {
            int v = dp(((Number) value).floatValue());
            return new int[]{v, v, v, v};
        }
        if (value instanceof List && ((List) value).size() == 4) {
            int[] box = new int[4];
            for (int i = 0; i < 4; i++) {
                box[i] = dp(((Number) ((List) value).get(i)).floatValue());
            }
            return box;
        }
        return null;
    }

    private int dp(float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    private static int gravity(String gravity) {
        switch (gravity) {
            case "center":
                return Gravity.CENTER;
            case "center_vertical":
                return Gravity.CENTER_VERTICAL;
            case "right":
                return Gravity.END | Gravity.CENTER_VERTICAL;
            default:
                return Gravity.START | Gravity.CENTER_VERTICAL;
        }
    }

    private int color(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String s = String.valueOf(value);
        if (s.startsWith("@color/")) {
            return context.getResources().getColor(resId(s, "color"));
        }
        return Color.parseColor(s);
    }

    /** "@type/name" or a plain name of the given type, in Env.packageName; 0 when unknown. */
    private int resId(String ref, String type) {
        String name = ref;
        if (ref.startsWith("@")) {
            int slash = ref.indexOf('/');
            type = ref.substring(1, slash);
            name = ref.substring(slash + 1);
        }
        if (name.isEmpty()) {
            return 0;
        }
        String pkg = mistItem.getMistContext().env == null || mistItem.getMistContext().env.packageName == null
                ? context.getPackageName() : mistItem.getMistContext().env.packageName;
        return context.getResources().getIdentifier(name, type, pkg);
    }

    private static boolean truthy(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty() && !"false".equals(value);
        }
        return value != null;
    }

    private Object eval(Object expr, Scope scope) {
        if (expr instanceof String) {
            return evalString((String) expr, scope);
        }
        if (expr instanceof JSONObject) {
            JSONObject out = new JSONObject();
            for (Map.Entry<String, Object> e : ((JSONObject) expr).entrySet()) {
                out.put(e.getKey(), eval(e.getValue(), scope));
            }
            return out;
        }
        if (expr instanceof JSONArray) {
            JSONArray out = new JSONArray();
            for (Object o : (JSONArray) expr) {
                out.add(eval(o, scope));
            }
            return out;
        }
        return expr;
    }

    private Object evalString(String s, Scope scope) {
        Matcher m = EXPR.matcher(s);
        if (m.matches()) {
            Object value = evalPath(m.group(1).trim(), scope);
            // a state value may itself name a string resource, e.g. "@string/x"
            if (value instanceof String && ((String) value).startsWith("@string/")) {
                int id = resId((String) value, "string");
                return id == 0 ? "" : context.getString(id);
            }
            return value;
        }
        StringBuffer sb = new StringBuffer();
        m.reset();
        while (m.find()) {
            Object value = evalPath(m.group(1).trim(), scope);
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        m.appendTail(sb);
        String out = sb.toString();
        if (out.startsWith("@string/")) {
            int id = resId(out, "string");
            return id == 0 ? "" : context.getString(id);
        }
        return out;
    }

    private Object evalPath(String path, Scope scope) {
        if (path.startsWith("!")) {
            return !truthy(evalPath(path.substring(1).trim(), scope));
        }
        String[] parts = path.split("\\.");
        Object value;
        if ("item".equals(parts[0]) && scope != null) {
            value = scope.item;
        } else if ("index".equals(parts[0]) && scope != null) {
            value = scope.index;
        } else {
            value = mistItem.getStateValue(parts[0]);
            Object original = mistItem.getOriginalStateValue(parts[0]);
            if (original != null && !(original instanceof CharSequence || original instanceof Number
                    || original instanceof Boolean || original instanceof Map || original instanceof List)) {
                // a bean handed to updateState is read through its getters, so that it and the beans
                // it holds (a list's rows) reach an action as themselves, not as their JSON
                value = original;
            }
        }
        for (int i = 1; i < parts.length && value != null; i++) {
            if (value instanceof Map) {
                value = ((Map) value).get(parts[i]);
            } else if (value instanceof List && TextUtils.isDigitsOnly(parts[i])) {
                int index = Integer.parseInt(parts[i]);
                value = index < ((List) value).size() ? ((List) value).get(index) : null;
            } else {
                value = property(value, parts[i]);
            }
        }
        return value;
    }

    /** A bean's property by its getter (getX or isX), or null. */
    private static Object property(Object bean, String name) {
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[]{"get" + suffix, "is" + suffix}) {
            try {
                return bean.getClass().getMethod(getter).invoke(bean);
            } catch (ReflectiveOperationException e) {
                // try the other form
            }
        }
        return null;
    }
}
