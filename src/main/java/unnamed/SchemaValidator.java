/*
 * Checks a map of data point values against the schema the SDK holds for a device, returning false
 * at the first value that breaks its rule. Keys with no schema entry are skipped, so an empty map,
 * or one with only unknown keys, passes. A device with no schema fails.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.device.bean.BitmapSchemaBean;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.StringSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.utils.SchemaMapper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SchemaValidator {

    public static boolean isDataValid(String deviceId, Map<String, Object >dps) {
        Map<String, SchemaBean> schemaMap = TuyaHomeSdk.getDataInstance().getSchema(deviceId);
        if (schemaMap == null) {
            return false;
        } else {
            Set<Map.Entry<String, Object>> entrys = dps.entrySet();
            Map.Entry entry;
            Object value;
            SchemaBean schemaBean;
            // Each key is a data point id that is looked up in the schema map.
            for (Iterator iterator = entrys.iterator(); iterator.hasNext(); ) {
                entry = (Map.Entry) iterator.next();
                value = entry.getValue();
                schemaBean = schemaMap.get(entry.getKey());
                if (null != schemaBean) {
                    // Object-typed points are checked by schema type. bool, enum, string, value
                    // and bitmap have rules, and any other schema type is accepted.
                    if (schemaBean.getType().equals(DataTypeEnum.OBJ.getType())) {
                        String schemaType = schemaBean.getSchemaType();
                        if (TextUtils.equals(schemaType, "bool")) {
                            if (!(value instanceof Boolean)) {
                                return false;
                            }
                        } else {
                            if (TextUtils.equals(schemaType, "enum")) {
                                // Enum, string, raw and other-typed points need a String value,
                                // and value and bitmap points need an Integer; any other type
                                // makes the cast throw instead of returning false.
                                String range = (String) value;
                                EnumSchemaBean enumSchemaBean = SchemaMapper.toEnumSchema(schemaBean.getProperty());
                                // The value must appear in the range list; a missing enum schema
                                // or range rejects it.
                                if (enumSchemaBean == null || enumSchemaBean.getRange() == null || !enumSchemaBean.getRange().contains(range)) {
                                    return false;
                                }
                            } else {
                                if (TextUtils.equals(schemaType, "string")) {
                                    String string = (String) value;
                                    StringSchemaBean stringSchemaBean = SchemaMapper.toStringSchema(schemaBean.getProperty());
                                    // The length limit is inclusive: with maxlen 10, a
                                    // 10-character string passes and an 11-character one fails.
                                    if (string.length() > stringSchemaBean.getMaxlen()) {
                                        return false;
                                    }
                                } else {
                                    if (TextUtils.equals(schemaType, "value")) {
                                        int intValue = (int) value;
                                        ValueSchemaBean valueSchemaBean = SchemaMapper.toValueSchema(schemaBean.getProperty());
                                        // Both bounds are inclusive: with min 0 and max 100, 100
                                        // passes and 101 fails.
                                        if (intValue < valueSchemaBean.getMin() || intValue > valueSchemaBean.getMax()) {
                                            return false;
                                        }
                                    } else {
                                        if (TextUtils.equals(schemaType, "bitmap")) {
                                            BitmapSchemaBean bitmapSchemaBean = SchemaMapper.toBitmapSchema(schemaBean.getProperty());
                                            int bitmap = (int) value;
                                            // The value must fit in maxlen bits: with maxlen 3 the
                                            // accepted range is 0 to 7, so 8 and any negative
                                            // value fail.
                                            if (bitmap < 0 || bitmap >= (1 << bitmapSchemaBean.getMaxlen())) {
                                                return false;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                            // Raw values must be hex text of even length, one pair per byte, so
                            // "0A1" fails on its length.
                            if (!HexUtil.checkHexString((String) value) || ((String) value).length() % 2 == 1) {
                                return false;
                            }
                        } else {
                            // Points of any other type only need a non-empty string.
                            String string = (String) value;
                            if (TextUtils.isEmpty(string)) {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
    }

}
