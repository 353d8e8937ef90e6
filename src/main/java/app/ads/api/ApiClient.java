package app.ads.api;

import c.f.e.d_2;
import c.f.e.v.o;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.LongSerializationPolicy;

import f.s;
import f.w;

import h.l;
import h.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import okhttp3.logging.HttpLoggingInterceptor;

public
class ApiClient {

	public static final String BASE_URL = "https://ads-backend.example/admin-app/";
	public static d_2 gson;
	public static w.b_2 httpClient = new w.b_2();
	private static p retrofit = null;

	static {
		// Gson instance used by the converter factory
		o excluder = o.e;
		// IDENTITY keeps Java field names as the JSON keys, so the model classes must use the
		// server's key spelling.
		LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
		FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
		HashMap instanceCreators = new HashMap<>();
		ArrayList factories = new ArrayList<>();
		ArrayList hierarchyFactories = new ArrayList<>();
		// The user factories are reversed and then the hierarchy factories are appended. Both
		// lists are empty here, so the result is empty.
		ArrayList allFactories = new ArrayList<>();
		allFactories.addAll(factories);
		Collections.reverse(allFactories);
		allFactories.addAll(hierarchyFactories);
		gson = new d_2(excluder, namingPolicy, instanceCreators, false, false, false, true, false, true, false, longPolicy, allFactories);
	}


	/**
	 * Builds the client once and caches it in retrofit. Calls after the first return the same
	 * instance.
	 */
	public static p getRetrofit() {
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
		interceptor.a = HttpLoggingInterceptor.Level.BODY;
		httpClient.d.add(interceptor);
		if (retrofit==null) {
			l platform = l.a;
			List converterFactories = new ArrayList<>();
			ArrayList callAdapterFactories =  new ArrayList<>();
			// Converter factories keep insertion order, so this one comes before the Gson-based
			// one added below.
			converterFactories.add(new h.a_2());
			s.a_2 urlBuilder = new s.a_2();
			s baseUrl = null;
			if (urlBuilder.c((s)null, BASE_URL)== s.a_2.a_3.SUCCESS) {
				baseUrl = urlBuilder.a();
			}
			if (baseUrl == null) {throw new IllegalArgumentException("Illegal URL: " + BASE_URL);}
			List<String> pathSegments = baseUrl.f_4;
			// The base URL must end in "/", which leaves an empty last path segment. For example,
			// ".../admin-app/" yields ["admin-app", ""]. Without the slash the call throws.
			if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
				throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
			} else {
				d_2 gson = ApiClient.gson;
				converterFactories.add(new h.s.a.a_2(gson));
				w.b_2 clientBuilder = httpClient;
				Objects.requireNonNull(clientBuilder);
				w okhttpClient = new w(clientBuilder);
				Executor callbackExecutor = platform.b();
				// The lists are copied before being handed over, so edits to the local lists
				// afterwards do not reach them.
				ArrayList callAdapterFactories1 = new ArrayList<>(callAdapterFactories);
				callAdapterFactories1.add(platform.a(callbackExecutor));
				ArrayList converterFactories1 = new ArrayList<>(converterFactories);
				boolean validateEagerly = false;
				retrofit = new p(okhttpClient, baseUrl, converterFactories1, callAdapterFactories1, callbackExecutor, validateEagerly);
			}
		}
		return retrofit;
	}

}
