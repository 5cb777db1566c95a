/*
 * Static, stateless conversion between frame objects and framed byte buffers. Encoding fills an
 * exactly sized array in one pass and computes the CRC over the bytes already written. Decoding
 * copies the readable bytes and checks prefix, length, CRC and suffix in that order, returning
 * null at the first mismatch. Primary and secondary share one encoder and one decoder that differ
 * only by the 4-byte code.
 */
package com.tuya.smart.common;

import com.tuya.sdk.hardware.bean.TuyaFrame;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 局域网帧的字节格式（大端）：
 * <pre>
 *  0  前缀 0x000055AA
 *  4  序号
 *  8  帧类型（FrameTypeEnum）
 * 12  长度：帧头 16 字节之后的字节数
 * 16  返回码（只有 primary 格式有）
 *     数据
 *     CRC32：从前缀到数据末尾
 *     后缀 0x0000AA55
 * </pre>
 * primary 格式给协议版本够新的网关（ProtocolVersionChecker），secondary 格式没有返回码；UDP 帧
 * （网关广播、AP 配网）用 secondary 格式。前缀、长度、CRC 或后缀不对的帧解成 null。
 */
public class FrameEncoder {

    public static final int PREFIX = 0x000055AA;
    public static final int SUFFIX = 0x0000AA55;
    /** 前缀、序号、类型、长度 */
    public static final int HEADER_LENGTH = 16;
    /** CRC 和后缀 */
    private static final int TAIL_LENGTH = 8;

    public static ByteBuf encodePrimary(TuyaFrame frame) {
        return encode(frame, true);
    }

    public static ByteBuf encodeSecondary(TuyaFrame frame) {
        return encode(frame, false);
    }

    public static TuyaFrame decodePrimary(ByteBuf buf) {
        return decode(buf, true);
    }

    public static TuyaFrame decodeSecondary(ByteBuf buf) {
        return decode(buf, false);
    }

    public static TuyaFrame decodeBroadcast(ByteBuf buf) {
        return decode(buf, false);
    }

    /**
     * UDP 下发用的帧：数据为 JSON 文本
     */
    public static TuyaFrame encode(int type, String json) {
        TuyaFrame frame = new TuyaFrame();
        frame.setType(type);
        frame.setData(json == null ? null : json.getBytes(StandardCharsets.UTF_8));
        return frame;
    }

    /**
     * UDP 帧的字节
     */
    public static ByteBuf toBytes(TuyaFrame frame) {
        return encodeSecondary(frame);
    }

    private static ByteBuf encode(TuyaFrame frame, boolean withCode) {
        byte[] data = frame.getData() == null ? new byte[0] : frame.getData();
        // Length counts the optional code, the data and the tail, but not the header. For 10 data
        // bytes that gives 18 in secondary form (a 34-byte buffer) and 22 in primary form (38
        // bytes).
        int length = (withCode ? 4 : 0) + data.length + TAIL_LENGTH;
        byte[] out = new byte[HEADER_LENGTH + length];
        ByteBuf buf = Unpooled.wrappedBuffer(out);
        // A wrapped array starts out fully written, so the writer index is reset to write from the
        // start of out.
        buf.writerIndex(0);
        buf.writeInt(PREFIX);
        buf.writeInt(frame.getSeq());
        buf.writeInt(frame.getType());
        buf.writeInt(length);
        if (withCode) {
            buf.writeInt(frame.getCode());
        }
        buf.writeBytes(data);
        CRC32 crc = new CRC32();
        // The buffer writes straight into out, so this covers the prefix through the data and
        // stops before the CRC itself.
        crc.update(out, 0, buf.writerIndex());
        buf.writeInt((int) crc.getValue());
        buf.writeInt(SUFFIX);
        return buf;
    }

    private static TuyaFrame decode(ByteBuf buf, boolean withCode) {
        int total = buf.readableBytes();
        // 24 bytes for secondary and 28 for primary; a shorter buffer returns null without being
        // read.
        int min = HEADER_LENGTH + (withCode ? 4 : 0) + TAIL_LENGTH;
        if (total < min) {
            return null;
        }
        byte[] bytes = new byte[total];
        // From here on, the input buffer is consumed even if a later check returns null.
        buf.readBytes(bytes);
        ByteBuf in = Unpooled.wrappedBuffer(bytes);
        if (in.readInt() != PREFIX) {
            return null;
        }
        TuyaFrame frame = new TuyaFrame();
        frame.setSeq(in.readInt());
        frame.setType(in.readInt());
        int length = in.readInt();
        // An exact match is required, so a truncated buffer or one carrying trailing bytes is
        // rejected.
        if (length != total - HEADER_LENGTH) {
            return null;
        }
        if (withCode) {
            frame.setCode(in.readInt());
        }
        // For a 38-byte primary frame, 20 bytes have been read so far, leaving 38 - 20 - 8 = 10
        // data bytes.
        int dataLength = total - in.readerIndex() - TAIL_LENGTH;
        byte[] data = new byte[dataLength];
        in.readBytes(data);
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, in.readerIndex());
        // The suffix is read only when the CRC matches.
        if (in.readInt() != (int) crc.getValue() || in.readInt() != SUFFIX) {
            return null;
        }
        // Empty data becomes null, the reverse of encode treating null data as empty.
        frame.setData(dataLength == 0 ? null : data);
        return frame;
    }
}
