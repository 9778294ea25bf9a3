/*
 * Previews the file whose path comes in the "file" intent extra: an info block with path, size and
 * last-modified time is always written, then the file name picks the view. Image endings are
 * decoded into the ImageView at a reduced sample size once the view is laid out. Other names with
 * a dot are read as text if at most 150 KiB, where a tap on the text toggles the info block and
 * .json files get a pretty-print button. Names without a dot only get a toast.
 */
package com.bytedance.geckox.debugtool.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.gecko.config.DebugToolLayoutIds;
import app.gecko.config.ViewIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GeckoFilePreviewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DebugToolLayoutIds.activity_geckox_file_preview);
        setTitle("Resource Preview");

        ImageView imageView = findViewById(ViewIds.image);
        TextView textView = findViewById(ViewIds.text);
        TextView infoView = findViewById(ViewIds.info);

        String filePath = getIntent().getStringExtra("file");
        File file = new File(filePath);
        infoView.append("file info：\n");
        infoView.append("path：");
        infoView.append(filePath);
        infoView.append("\n");
        infoView.append("size：");
        // Size is shown twice, first through Formatter.formatFileSize and then as the raw byte
        // count followed by B.
        infoView.append(Formatter.formatFileSize(this, file.length()));
        infoView.append("  ");
        infoView.append(file.length() + "B\n");
        infoView.append("last modified：");
        // The time is formatted in the device's default time zone and locale.
        infoView.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified())));
        infoView.append("\n");

        // Only the last path component is checked for a dot, so a dotted directory name does not
        // count; matching is case-insensitive through toLowerCase, and a name like archive.tar.gz
        // takes the text branch.
        if (new File(filePath).getName().contains(".")) {
            boolean flag = false;
            String path = filePath.toLowerCase();
            if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png") || path.endsWith(".webp") || path.endsWith(".gif")) {
                flag = true;
            }
            if (flag) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode reads only the header to get the width and height without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, options);
                final int outHeight = options.outHeight;
                final int outWidth = options.outWidth;
                // Posting defers the decode until the view has been laid out, so getWidth and
                // getHeight return real sizes.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Taking the smaller ratio keeps the image at least as large as the view
                        // on both sides: a 4000x3000 image in a 1000x500 view gives min(4, 6) = 4.
                        // A smaller image gives 0, clamped to 1 (full size), and the decoder
                        // rounds other values down to a power of two, so 3 acts as 2.
                        int inSampleSize = Math.min(outWidth / imageView.getWidth(), outHeight / imageView.getHeight());
                        if (inSampleSize < 1) {
                            inSampleSize = 1;
                        }
                        // The same options object is reused, so inJustDecodeBounds must be reset
                        // or this decode would again return no bitmap.
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = inSampleSize;
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                        imageView.setImageBitmap(bitmap);

                        infoView.append("width&height：");
                        // These are the original dimensions from the bounds pass, not those of the
                        // sampled bitmap.
                        infoView.append(outWidth + "x" + outHeight);
                        infoView.append("\n");
                    }
                });
            } else {
                // Files over 153600 bytes (150 * 1024) are not read: the method returns, leaving
                // the text empty and skipping the format button setup for .json files too.
                if (new File(filePath).length() > 150 * 1024) {
                    return;
                }
                // try-with-resources closes the reader; a read error shows a toast, and lines read
                // before the failure stay in the view.
                try (BufferedReader bf = new BufferedReader(new FileReader(filePath))) {
                    String s;
                    while ((s = bf.readLine()) != null) {
                        textView.append(s);
                        textView.append("\n");
                    }
                    // The toggle is attached only after the whole file was read, so a failed read
                    // leaves the text without it.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (infoView.getVisibility() == View.VISIBLE) {
                                infoView.setVisibility(View.GONE);
                            } else {
                                infoView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(this, "read file failed", Toast.LENGTH_SHORT).show();
                }

                // This check runs even when reading failed, so the button can appear over partial
                // or empty text.
                if (filePath.toLowerCase().endsWith(".json")) {
                    Button formatButton = findViewById(ViewIds.format);
                    formatButton.setVisibility(View.VISIBLE);
                    formatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Parses whatever the TextView currently holds; a top-level JSON
                                // array or malformed text throws JSONException and only a toast
                                // appears, otherwise the text is replaced by a 4-space-indented
                                // rendering that a further press parses again.
                                JSONObject jsonObject = new JSONObject(textView.getText().toString());
                                String format = jsonObject.toString(4);
                                textView.setText(format);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(GeckoFilePreviewActivity.this, "format error", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

            }
        } else {
            Toast.makeText(this, "unknow file type", Toast.LENGTH_SHORT).show();
        }
    }
}
