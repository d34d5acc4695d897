package ellario.photovideomaker.statusmaker.Retrofit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the one Retrofit client of the template server, built again only when BASE_URL changes.
 */
public class ApiClient {

    /**
     * Address of the template server, a setting: by default the stub server of stubs/server on
     * its default loopback port.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";
    /**
     * Kept between calls. A caller holding an older instance keeps using the old address.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The comparison is with the normalized string form of Retrofit's base URL. BASE_URL must
        // end in "/", and if it differs from its normalized form, every call builds a new client.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch the views, so they are delivered on the main thread.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            mainHandler.post(runnable);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
