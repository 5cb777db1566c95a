/*
 * Cuts an OTA firmware file into 20-byte packets: a 2-byte packet number, 16 bytes of data and a
 * 2-byte CRC. The file is read in 10240-byte chunks into cache on an executor. nextPackage serves
 * packets from the current chunk; once the chunk is used up, it returns null and starts loading
 * the next one. Readiness is reported as message 120120 on the handler so the caller can ask
 * again, and read failures go through resultError with code 120121.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.bean.RequestPackage;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class OtaUpgradeModel extends BaseModel {

    /**
     * Holds the current file chunk, 10240 bytes, padded with 0xff past the bytes read.
     */
    private byte[] cache;

    /**
     * readOffset is the position of the next packet inside cache, cacheLength the number of valid
     * bytes there, and fileOffset the file position where the next chunk starts.
     */
    private long readOffset = 0;

    private long cacheLength = 0;

    private long fileOffset = 0;

    private int packageIndex = 0;

    private boolean loading = false;

    private int totalPackages = 0;

    private boolean lastChunk = false;

    private String binPath ;

    public OtaUpgradeModel(Context context, SafeHandler handler, String binPathIn) {
        super(context, handler);
        this.binPath = binPathIn;
        cache = new byte[1024 * 10];
    }

    @Override
    public void onDestroy() {

    }

    /**
     * A null result means either that the next chunk is loading or, when isLastChunk is true, that
     * the whole file has been served.
     */
    public RequestPackage nextPackage() {
        RequestPackage requestPackage = buildPackage();
        if (requestPackage == null) {
            // 读取新的数据包
            startLoading();
            return null;
        }
        return requestPackage;
    }

    private RequestPackage buildPackage() {

        if (readOffset >= cacheLength) {
            return null;
        }

        int packageSize = 16;

        // packetnum： 确定一个一个升级包流程中的不同的包
        RequestPackage requestPackage = null;
        byte[] body;
        requestPackage = new RequestPackage(4 + packageSize);
        byte[] packageData = requestPackage.getData();
        body = new byte[packageSize];
        Arrays.fill(body, (byte) 0xff);

        // A short tail is copied as is and the rest of the body stays 0xff; for example, with
        // cacheLength 10240 and readOffset 10232 only 8 bytes are copied.
        if (readOffset + packageSize >= cacheLength) {
            // 剩余文件内容不超过一个包
            int lastSegmentLength = (int) (cacheLength - readOffset);
            System.arraycopy(cache, (int) readOffset, body, 0, lastSegmentLength);
        } else {
            System.arraycopy(cache, (int) readOffset, body, 0, packageSize);
        }
        byte[] packetNum = ByteUtils.intToBytes(packageIndex);
        short crc = (short)BLEJniLib.crc4otaPackage(body, body.length);
        byte[] crcBuff = ByteUtils.shortToBytes(crc);
        // 只取位于高地址的两字节
        System.arraycopy(packetNum, packetNum.length - 2, packageData, 0, 2);
        System.arraycopy(body, 0, packageData, 2, body.length);
        System.arraycopy(crcBuff, crcBuff.length - 2, packageData, packageData.length - 2, 2);
        readOffset += packageSize;
        packageIndex++;
        return requestPackage;
    }

    public int getProgress() {
        if (totalPackages == 0)
            return 0;
        // For example, 500 packets sent of 1562 gives about 0.32, reported as 32.
        float progress = packageIndex * 1f / totalPackages;
        return (int) (100 * progress);
    }

    private void startLoading() {
        // Skipped while a read is already running, and once the final chunk has been read, so
        // nothing is loaded past the end of the file.
        if (loading || lastChunk) {
            return;
        }
        loading = true;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                Log.d("taotao", "getExecutorService ...execute  mPackagePath " + binPath);
                File file = new File(binPath);
                if (!file.exists()) {
                    Log.d("taotao", "bin file not exist. ");
                    resultError(120121, "1001", "bin file not exist.");
                    return;
                }

                try {
                    cacheLength = readChunk(file, cache, fileOffset);
                    readOffset = 0;
                    fileOffset += cacheLength;
                    Log.d("taotao", "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY ");
                    mHandler.sendEmptyMessage(120120);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultError(120121, "1002", "file read fail.");
                }
                loading = false;
            }
        });

    }

    public boolean isLastChunk() {
        return lastChunk;
    }

    private long readChunk(File file, byte[] cache, long offset) throws Exception {
        Arrays.fill(cache, (byte) 0xff);//空的用0xff填充
        long readLength;

        // 打开一个随机访问文件流，按只读方式
        RandomAccessFile randomFile = new RandomAccessFile(file, "r");
        // Example for a 25000-byte file: the reads at offsets 0 and 10240 fill the whole cache,
        // and the read at 20480 finds 4520 bytes left, copies only those and sets lastChunk.
        long remainSize = randomFile.length() - offset;


        totalPackages = (int) (randomFile.length() / 16);

        if (remainSize > cache.length) {
            readLength = cache.length;
            lastChunk = false;
        } else {
            readLength = remainSize;
            lastChunk = true;
        }
        // 定位文件指针到offset位置
        randomFile.seek(offset);
        randomFile.read(cache,0,(int)readLength);

        randomFile.close();
        return readLength;
    }
}
