package cc.elrotia.app;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public final class GlideApp {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Throws ClassCastException unless Glide is set up to hand out GlideRequests instances.
        return (GlideRequests) Glide.with(context);
    }

    // Picks the request manager of the fragment or activity that holds the view
    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }

}
