package app;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type of the Glide API (written by hand in the form Glide 4.11's
 * processor generates; see VelravikGlideModule). GlideRequests keeps its default options in this
 * type. The module declares no option extensions, so it adds nothing but the type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public GlideOptions apply(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
