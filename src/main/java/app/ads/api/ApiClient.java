package app.ads.api;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public
class ApiClient {

	// The "acw.base_url" setting points the client at another server, such as the ads backend
	// stand-in in stubs/.
	public static final String BASE_URL = System.getProperty("acw.base_url", "https://ads-backend.example/admin-app/");
	public static Gson gson;
	public static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
	private static Retrofit retrofit = null;

	static {
		// Gson instance used by the converter factory
		// IDENTITY keeps Java field names as the JSON keys, so the model classes must use the
		// server's key spelling.
		LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
		FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
		gson = new GsonBuilder()
				.setFieldNamingPolicy(namingPolicy)
				.setLongSerializationPolicy(longPolicy)
				.setLenient()
				.create();
	}


	/**
	 * Builds the client once and caches it in retrofit. Calls after the first return the same
	 * instance.
	 */
	public static Retrofit getRetrofit() {
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		httpClient.addInterceptor(interceptor);
		if (retrofit==null) {
			// The base URL must end in "/", which leaves an empty last path segment. For example,
			// ".../admin-app/" yields ["admin-app", ""]. Without the slash the call throws.
			retrofit = new Retrofit.Builder()
					.baseUrl(BASE_URL)
					.addConverterFactory(GsonConverterFactory.create(gson))
					.client(httpClient.build())
					.build();
		}
		return retrofit;
	}

}
