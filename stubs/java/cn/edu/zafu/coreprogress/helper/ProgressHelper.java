// Stand-in for the coreprogress ProgressHelper (cn.edu.zafu.coreprogress), which no registry
// serves: wraps an okhttp3 RequestBody so that writing it reports the bytes written so far,
// the total and whether it is done to a UIProgressListener (which answers on the main thread).
package cn.edu.zafu.coreprogress.helper;

import java.io.IOException;

import cn.edu.zafu.coreprogress.listener.impl.UIProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressHelper {

    public static RequestBody addProgressRequestListener(final RequestBody requestBody,
                                                         final UIProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        listener.onProgress(written, total, total >= 0 && written >= total);
                    }
                });
                requestBody.writeTo(counting);
                counting.flush();
            }
        };
    }
}
