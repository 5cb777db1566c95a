/*
 * Converts between byte arrays, strings and hex, treating each char as one byte and each byte as
 * two hex digits. Hex output uses lowercase digits, and hex input is uppercased first, so both
 * cases parse.
 */
package unnamed;

/**
 * 数据转换工具类
 */
public class ConvertUtil {

	/**
	 * bytes转换为String
	 */
    public static  String bytesToString(byte[] asc) {
        StringBuffer tStringBuf = new StringBuffer();
        char []tChars=new char[asc.length];
        
        for (int i = 0; i < asc.length; i++) {
        	tChars[i]=(char)asc[i];  
        }
        tStringBuf.append(tChars);
        
        return tStringBuf.toString();
    }
    
	/**
	 * String转换为bytes
	 */
    public static byte [] stringToBytes(String src) {
        byte[] asc = new byte[src.length()];
        
        for (int i = 0; i < src.length(); i++) {
            // The byte cast keeps only the low 8 bits of each char, so chars above 0xFF do not
            // round-trip.
            asc[i] = (byte) src.charAt(i);
        }
        return asc;
    }

	/**
	 * 把byte数组转换为hex字符串表示
	 */
	public static byte[] bytesToHex(byte[] src) {
		// Each input byte becomes two ASCII bytes, high nibble first: 0x3A gives '3' then 'a'.
		byte[] asc = new byte[src.length * 2];
		
		for (int i = 0; i < src.length; i++) {
			// The mask clears the sign bits that a negative byte brings in, so 0xF0 gives a high
			// nibble of 15.
			int heigh = (src[i] >> 4) & 0x0f;
			asc[i * 2]  = toHexChar(heigh);
			
			int low = src[i] & 0x0f;
			asc[i * 2 + 1] = toHexChar(low);
		}

		return asc;
	}	
    
	private static byte toHexChar(int i) {
		if (i < 10) return (byte)(i + '0');
		return (byte)(i + 'a'-10);
	}

	private static byte hexDigitValue(char c )
	{
		String DIGITS="0123456789ABCDEF";
		// A char not in the table yields -1.
		return (byte)DIGITS.indexOf(c);
	}
	/**
	 * 十六进制字符串转换为byte数组
	 */
	public static byte[] hexToBytes(String hexString)
	{
		byte[] d = null;
		if (hexString != null && !hexString.equals("")) {
			hexString = hexString.toUpperCase();
			// With an odd length the last char is ignored. Null or empty input returns null.
			int length = hexString.length() / 2;
			char[] hexChars = hexString.toCharArray();
			d = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i * 2;
				d[i] = (byte) (hexDigitValue(hexChars[pos]) << 4 | hexDigitValue(hexChars[pos + 1]));			
			}
		}
		return d;
	}
	
}
