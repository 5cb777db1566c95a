/*
 * Turns summed sample data into brightness levels and picks a color triple from a fixed table of
 * thirteen entries. The byte path uses the piecewise rawToLevel scale, and the int-array path uses
 * the coarse getBrightnessLevel bands. pickPalette shares static state across calls.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

import java.util.Random;

public class LightBrightnessHelper {
    private  static  int lastBrightness=0;
    private  static int paletteIndex=0;
    private static int[] maroon = new int[]{128, 0, 0};
    private static int[] green = new int[]{0, 128, 0};
    private static int[] navy = new int[]{0, 0, 128};
    private static int[] chartreuse = new int[]{128, 255, 0};
    private static int[] paleYellow = new int[]{128, 255, 255};
    private static int[] aqua = new int[]{0, 255, 255};
    private static int[] violet = new int[]{128, 0, 255};
    private static int[] olive = new int[]{128, 128, 0};
    private static int[] gray = new int[]{128, 128, 128};
    private static int[] teal = new int[]{0, 128, 128};
    private static int[] khaki = new int[]{128, 128, 0};
    private static int[] purple = new int[]{128, 0, 128};
    private static int[] rose = new int[]{255, 0, 128};
    private static int lightHSBValue[][] = {maroon, green, navy, chartreuse, paleYellow,
            aqua, violet, olive, gray, teal, khaki, purple, rose};
    /**
     * Piecewise scale using integer division within each band. Example: 8400 gives 1400 / 700 + 3
     * = 5, while 3000 gives -2 + 1 = -1, clamped to 0. Negative input returns 0 directly.
     */
    private static int rawToLevel(int raw) {
        if (raw < 0) return  0;
        if (raw <= 7000) return Math.max(0, (raw - 5000) / 1000 + 1);
        else if (raw <= 10000) return (raw - 7000) / 700 + 3;           // 3..7
        else if (raw <= 20000) return (raw - 10000) / 1000 + 1;
        else if (raw <= 30000) return (raw - 20000) / 400 + 40;     // 40..65
        else if (raw <= 40000) return (raw - 30000) / 400 + 70;     // 70..95
        else if (raw <= 48000) return (raw - 40000) / 800 + 79;     // 79..89
        else return (raw - 48000) / 1000 + 90;
    }
    /**
     * Totals below 50000 give 0. Above that, the level rises in steps of 10 up to 100 at 1200000
     * or more; for example, 150000 gives 40.
     */
    private static  int getBrightnessLevel(int value){
        L.e("zsg", "getBrightness："+value);
        if (value>=20000) {
            if (value>=50000) {
                if (value < 80000) return 10;
                else if (value < 100000) return 20;
                else if (value < 140000) return 30;
                else if (value < 200000) return 40;
                else if (value < 300000) return 50;
                else if (value < 500000) return 60;
                else if (value < 700000) return 70;
                else if (value < 900000) return 80;
                else if (value < 1200000) return 90;
                else return 100;
            }

        }
        return 0;
    }
    public static int[] pickPalette(int mBrightness){
        int[] paletteTemp = null;
        // Within 50 of the previous call, the same color is returned. Otherwise a new random index
        // in 0..12 is drawn, which may repeat the old one. The new brightness is stored either
        // way.
        if(Math.abs(mBrightness-lastBrightness)<50){
            lastBrightness=mBrightness;
            paletteTemp = lightHSBValue[paletteIndex];
        }else{
            lastBrightness=mBrightness;
            paletteIndex = new Random().nextInt(13);
            paletteTemp =lightHSBValue[paletteIndex];
        }
        return  paletteTemp;
    }
    public static int[] paletteAt(int index) {
        // Each color covers ten index values: 25 maps to entry 2 (navy), and 0..129 cover the
        // whole table.
        int safe = index / 10;
        return lightHSBValue[safe];
    }
    public static int computeBrightnessFromBytes(byte[] data) {
        int total = 0;
        for (int i = 0; i < data.length; i++) {
            int bytes = data[i] & 0xFF;
            total += bytes;
        }
        if (total == 0) return -1;

        // Sums the unsigned byte values and shifts the total down by 100000 before scaling. A
        // total of 115000 gives 15000, then 5000 / 1000 + 1 = 6.
        int clean=total-100000;

        return rawToLevel(clean);
    }
    public static  int computeBrightnessFromSums(int[] sums){
        int total = 0;
        for (int i = 0; i < sums.length; i++) {
            total += sums[i];
        }
        // -1 marks an all-zero input, so callers can tell it apart from the level 0 that small
        // totals produce.
        if (total == 0) return -1;
        L.e("zsg", "总值："+total);

        int raw;
        raw= getBrightnessLevel(total);
        return raw;
    }


}
