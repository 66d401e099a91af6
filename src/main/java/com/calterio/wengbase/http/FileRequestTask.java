/*
 * Reads a whole local file, whose path is the url, into the data array and reports the result
 * through the listener. execute sets status 1, then fails with status 4 and onFailure for an empty
 * url, a missing file or a zero-length file. Otherwise it reads the file, sets status 2 and calls
 * onLoaded, then onSuccess. Exceptions and OutOfMemoryError also end as status 4. The stream is
 * closed in finally on every path that opened it.
 */
package com.calterio.wengbase.http;

import com.calterio.wengbase.util.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileRequestTask extends DataRequestTask {

    protected byte[] data = null;

    @Override
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void execute() {
        status = 1;
        error = null;
        if (url == null || url.length() == 0) {
            status = 4;
            if (listener != null) {
                error = new RequestException("url is empty");
                listener.onFailure(this);
            }
            return;
        }

        File file = new File(url);
        if (!file.exists()) {
            status = 4;
            if (listener != null) {
                error = new RequestException("[" + url + "]file is not exists");
                listener.onFailure(this);
            }
            return;
        }

        long length = file.length();
        if (length == 0) {
            status = 4;
            if (listener != null) {
                error = new RequestException("file size is 0");
                listener.onFailure(this);
            }
            return;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            data = new byte[(int) length];

            // A single read must fill the buffer: a short count, such as 4096 of 10000 bytes, is
            // treated as a failure and not retried.
            int size = fis.read(data);
            if (size != length) {
                status = 4;
                if (listener != null) {
                    error = new RequestException("Read File Unknown Exception");
                }
            } else if (data != null && data.length > 0) {
                status = 2;
            } else {

                status = 4;
                error = new RequestException(-1, "请求数据为空", url, "请求数据为空");
            }
            // The outcome depends on whether error was set, so onLoaded runs only on the status 2
            // path and only when a listener exists.
            if (listener != null) {
                if (error != null) {
                    listener.onFailure(this);
                } else {
                    onLoaded();
                    listener.onSuccess(this);
                }
            }

        } catch (Exception ex) {
            status = 4;
            if (listener != null) {
                error = new RequestException(ex.toString());
                listener.onFailure(this);
            }
        } catch (OutOfMemoryError e) {
            status = 4;
            if (listener != null) {
                error = new RequestException(e.toString());
                listener.onFailure(this);
            }
        } finally {
            if (fis != null) {
                // A close failure is only logged, because status and callbacks are already settled
                // by this point.
                try {
                    fis.close();
                } catch (IOException e) {
                    AppLog.errorWithException("FILE_REQUEST_TASK", "close", e);
                }
            }
        }
    }

    @Override
    public byte[] getData() {
        return data;
    }
}
