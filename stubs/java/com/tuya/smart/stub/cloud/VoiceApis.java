// Stand-in for the app's cloud API (see CloudServer): the voice API of job J33, which carries out a
// spoken command on the caller's devices.
package com.tuya.smart.stub.cloud;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * tuya.m.voice.command.send {command}: "turn on / turn off [the] NAME" (also "switch on/off",
 * "打开NAME", "关闭NAME") sets the switch dp (the product's first bool dp) of the device named NAME
 * in one of the caller's homes; the result is the answer to read out.
 */
final class VoiceApis {

    static final String ERROR_NOT_UNDERSTOOD = "VOICE_NOT_UNDERSTOOD";

    private static final Pattern EN = Pattern.compile("^(?:turn|switch)\\s+(on|off)\\s+(?:the\\s+)?(.+)$");
    private static final Pattern EN_AFTER = Pattern.compile("^(?:turn|switch)\\s+(?:the\\s+)?(.+?)\\s+(on|off)$");
    private static final Pattern ZH = Pattern.compile("^(打开|关闭|关掉)(.+)$");

    private VoiceApis() {
    }

    static void register(CloudServer server, final HomeCloud home) {
        server.register("tuya.m.voice.command.send", "1.0", true, new ApiHandler() {
            @Override
            public Object handle(ApiRequest request) throws ApiException {
                String command = request.requireString("command").trim().toLowerCase(Locale.ROOT);
                Boolean on;
                String name;
                Matcher m;
                if ((m = EN.matcher(command)).matches()) {
                    on = "on".equals(m.group(1));
                    name = m.group(2);
                } else if ((m = EN_AFTER.matcher(command)).matches()) {
                    on = "on".equals(m.group(2));
                    name = m.group(1);
                } else if ((m = ZH.matcher(command)).matches()) {
                    on = "打开".equals(m.group(1));
                    name = m.group(2);
                } else {
                    throw new ApiException(ERROR_NOT_UNDERSTOOD, "can't understand \"" + command + "\"");
                }
                HomeCloud.Dev dev = findDev(home, request.getSession().uid, name.trim());
                DeviceCloud cloud = DeviceCloud.of(home);
                if (!cloud.state(dev.devId).online) {
                    throw new ApiException(DeviceApis.ERROR_DEVICE_OFFLINE, dev.name + " is offline");
                }
                String dpId = switchDp(cloud.product(dev.productId));
                if (dpId == null) {
                    throw new ApiException(ERROR_NOT_UNDERSTOOD, dev.name + " can't be switched");
                }
                dev.dps.put(dpId, on);
                return dev.name + " is " + (on ? "on" : "off");
            }
        });
    }

    /**
     * A device, by name (any case), of a home the caller is a member of.
     */
    private static HomeCloud.Dev findDev(HomeCloud home, String uid, String name) throws ApiException {
        for (HomeCloud.Dev dev : home.devices.values()) {
            if (dev.name != null && dev.name.equalsIgnoreCase(name) && home.memberOf(dev.gid, uid) != null) {
                return dev;
            }
        }
        throw new ApiException(BaseApis.ERROR_DEVICE_NOT_EXIST, "no device named " + name);
    }

    /**
     * The bool dp with the lowest id, or null.
     */
    private static String switchDp(DeviceCloud.Product product) {
        Map<Integer, String> bools = new TreeMap<>();
        for (Map.Entry<String, String> dp : product.dps.entrySet()) {
            if ("bool".equals(dp.getValue())) {
                try {
                    bools.put(Integer.parseInt(dp.getKey()), dp.getKey());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return bools.isEmpty() ? null : bools.values().iterator().next();
    }
}
