package lorriren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import lorriren.model.LibraryModel;
import lorriren.model.data.Resource;

/** Loads a picture (a URL, file, URI or resource) into a view through Glide, with the caller's options. */
public final class ImageLoader {
    private final Context context;

    /** A loader for one screen's rows, which show pictures with display. */
    public ImageLoader(Context context) {
        this.context = context;
    }

    /** Shows a picture (a media, URL or file) in the view with the default options. */
    public void display(Object model, ImageView view) {
        load(context, model, defaultOptions(), view);
    }

    public static Options defaultOptions() {
        return new Options();
    }

    public static Options getDefaultOptions() {
        return new Options();
    }

    public static Options options() {
        return new Options();
    }

    public static Options newOptions() {
        return new Options();
    }

    /** Options for a picture decoded as a bitmap, which a format and a transformation may follow. */
    public static Options bitmapOptions() {
        return new Options();
    }

    /** Options for a picture fetched by its url. */
    public static Options urlOptions() {
        return new Options();
    }

    public static void load(Context context, Object model, Options options, ImageView view) {
        RequestBuilder<?> request = Glide.with(context).load(model);
        request.apply(options.toRequestOptions()).into(view);
    }

    /** Loads the picture into a target that is no view, telling the listener, when there is one, how it went. */
    public static void load(Context context, Object model, Options options, Target<Drawable> target, RequestListener<Drawable> listener) {
        Glide.with(context).load(model).apply(options.toRequestOptions()).listener(listener).into(target);
    }

    /** Loads the file, as a GIF when gif, into the target at this size. */
    public static void loadFile(Context context, File file, Options options, int width, int height, boolean gif,
                                Target<Drawable> target, RequestListener<Drawable> listener) {
        Glide.with(context).load(file).apply(options.size(width, height).toRequestOptions()
            .set(GifOptions.DISABLE_ANIMATION, !gif)).listener(listener).into(target);
    }

    /** Loads the resource's picture (its address, or else its media in the library) into the target. */
    public static void loadResource(Context context, Resource resource, Options options, Target<Drawable> target,
                                    RequestListener<Drawable> listener) {
        LibraryModel library = LibraryModel.getInstance();
        Object model = resource.url != null || library == null ? resource.url : library.getMediaById(resource.mediaId);
        load(context, model, options, target, listener);
    }

    public static void load(Context context, int resId, ImageView view) {
        load(context, resId, defaultOptions(), view);
    }

    /** How one picture is shown: its placeholder, its size and its crop. */
    public static final class Options {
        private int placeholder;
        private Drawable placeholderDrawable;
        private boolean noPlaceholder;
        private boolean circleCrop;
        private boolean centerCrop;
        private int width;
        private int height;
        private DecodeFormat format;
        private Transformation<Bitmap> transformation;
        private boolean enabled = true;

        public Options placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public Options placeholder(Drawable drawable) {
            this.placeholderDrawable = drawable;
            return this;
        }

        /** The options as set; the builder's end for callers that close with it. */
        public Options build() {
            return this;
        }

        public Options defaultImage(int resId) {
            return placeholder(resId);
        }

        public Options noPlaceholder(boolean noPlaceholder) {
            this.noPlaceholder = noPlaceholder;
            return this;
        }

        public Options circleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public Options centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Options size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Options resize(int width, int height) {
            return size(width, height);
        }

        public Options override(int width, int height) {
            return size(width, height);
        }

        public Options format(DecodeFormat format) {
            this.format = format;
            return this;
        }

        public Options transform(Transformation<Bitmap> transformation) {
            this.transformation = transformation;
            return this;
        }

        /** Whether the options apply; disabled options load the picture as it is. */
        public Options setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public RequestOptions toRequestOptions() {
            RequestOptions options = new RequestOptions();
            if (!enabled) {
                return options;
            }
            if (format != null) {
                options = options.format(format);
            }
            if (transformation != null) {
                options = options.transform(transformation);
            }
            if (placeholder != 0 && !noPlaceholder) {
                options = options.placeholder(placeholder).error(placeholder);
            } else if (placeholderDrawable != null && !noPlaceholder) {
                options = options.placeholder(placeholderDrawable).error(placeholderDrawable);
            }
            if (circleCrop) {
                options = options.circleCrop();
            } else if (centerCrop) {
                options = options.centerCrop();
            }
            if (width > 0 && height > 0) {
                options = options.override(width, height);
            }
            return options.skipMemoryCache(skipMemoryCache);
        }

        // the editor's bling tool: its results bypass the memory cache
        private boolean skipMemoryCache;

        public Options skipMemoryCache(boolean skip) {
            this.skipMemoryCache = skip;
            return this;
        }
    }
}
