package app.survey.network;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL. The system property "rudras.server", when set, stands for every
 * base URL the screens give (runs and tests point it at the stand-in server). Callbacks run on the
 * main thread.
 */
public class RetrofitClient {
    private static final Map<String, Retrofit> clients = new HashMap<>();

    public static synchronized Retrofit getClient(String baseUrl) {
        String url = System.getProperty("rudras.server", baseUrl);
        Retrofit retrofit = clients.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            clients.put(url, retrofit);
        }
        return retrofit;
    }
}
