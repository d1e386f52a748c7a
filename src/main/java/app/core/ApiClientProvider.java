/*
 * Builds a Retrofit instance on top of one OkHttpClient shared by the process. The constructor
 * stores the context in a static field and builds the shared client on first use. That build
 * passes the client builder through enableTls12, which loads a certificate from the app's assets
 * into a new KeyStore and installs a socket factory that trusts it. Then the constructor resolves
 * the base URL, checks that it ends in a slash, and builds the Retrofit with an RxJava2 async call
 * adapter and a Gson converter. The static counters cursor and guard are rewritten as enableTls12
 * proceeds.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

/**
 * One OkHttpClient is shared by the whole process, while each instance builds its own Retrofit.
 */
public final class ApiClientProvider {
    /**
     * Overwritten by each constructor call; enableTls12 reads it to reach the asset manager, and
     * it only runs after the assignment in the constructor.
     */
    private static Context appContext;
    /**
     * Kept in 0..127 by the % 128 updates in enableTls12, together with guard; the parity of sums
     * built from them selects between branches there.
     */
    private static int cursor = 0;
    /**
     * Lookup table walked by decodeChars; some entries are also passed directly as key arguments
     * in enableTls12.
     */
    private static final byte[] tableA = new byte[]{(byte) 117, (byte) 99, (byte) -50, (byte) 54, (byte) 14, (byte) -9, (byte) 15, (byte) -2, (byte) -5, (byte) -4, (byte) -53, (byte) 54, (byte) 13, (byte) 0, (byte) 7, (byte) -14, (byte) 10, (byte) 7, (byte) -69, (byte) 69, (byte) -12, (byte) 15, (byte) -68, (byte) 20, (byte) 51, (byte) 1, (byte) -13, (byte) 16, (byte) -38, (byte) 21, (byte) 14, (byte) -12, (byte) 7, (byte) -1, (byte) 14, (byte) -32, (byte) 34, (byte) 2, (byte) -10, (byte) 10};
    /**
     * Lookup table walked by decodeBytes; entry 4 minus 1 is the key used for both reflective
     * factory method lookups.
     */
    private static final byte[] tableB = new byte[]{(byte) 49, (byte) 78, (byte) 51, (byte) 55, (byte) 1, (byte) 18, (byte) -40, (byte) 40, (byte) 8, (byte) 4, (byte) -16, (byte) 16, (byte) -8, (byte) 5};
    /**
     * Built by the first constructor call that finds it null, then reused by every later instance.
     */
    private static OkHttpClient httpClient;
    /**
     * keyA and keyB reach DecryptingInputStream through wrapStream, alongside the per-call
     * arguments.
     */
    private static int keyA = -1018763061;
    private static int keyB = 1689555193;
    private static int keySeed = 85;
    /**
     * Non-null once the constructor returns normally; each instance builds its own Retrofit,
     * though all of them share httpClient.
     */
    public Retrofit api;
    // Names the system property that overrides the base URL.
    public static final String BASE_URL_PROPERTY = "messenger.api.url";
    private static int guard = 1;

    /**
     * The context must be stored before enableTls12 reads the assets, and the client must exist
     * before Retrofit.client takes it, which requireNonNull enforces.
     */
    public ApiClientProvider(Context context) {
        appContext = context;
        // Only the first instance builds the client, so the trusted certificate comes from the
        // assets of the context passed at that time.
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).retryOnConnectionFailure(false).cache(null).connectTimeout(TimeConstants.TIMEOUT_MILLIS.intValue(), TimeUnit.MILLISECONDS).writeTimeout(TimeConstants.TIMEOUT_MILLIS.intValue(), TimeUnit.MILLISECONDS).readTimeout(TimeConstants.TIMEOUT_MILLIS.intValue(), TimeUnit.MILLISECONDS);
            // enableTls12 returns the same builder, changed in place; if loading the certificate
            // fails, it only prints the stack trace, and the client is built with OkHttp's default
            // trust.
            builder = enableTls12(builder);
            httpClient = builder.build();
        }
        // The field of a new instance is still null, so this block runs on every construction.
        if (this.api == null) {
            Retrofit.Builder apiServiceBuilder = new Retrofit.Builder();
            // The system property points a run at another server, such as the stand-in on
            // 127.0.0.1; without it the fixed base URL stays.
            String baseUrl = System.getProperty(BASE_URL_PROPERTY, "https://api.service.example/gateway/");
            // HttpUrl.parse returns null for text it can't read as an http or https URL, which
            // leads to the else branch.
            HttpUrl baseHttpUrl = HttpUrl.parse(baseUrl);
            if (baseHttpUrl != null) {
                List<String> pathSegments = baseHttpUrl.pathSegments();
                if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                    throw new IllegalArgumentException("baseUrl must end in /: ".concat(String.valueOf(baseHttpUrl)));
                }
                apiServiceBuilder.baseUrl(baseHttpUrl);
                // The shared client becomes the call factory.
                apiServiceBuilder.client(Objects.requireNonNull(httpClient, "client == null"));
                // createAsync runs calls through OkHttp's asynchronous enqueue rather than
                // blocking the subscribing thread.
                apiServiceBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
                apiServiceBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
                // Retrofit appends the platform's default call adapter after the custom factory.
                this.api = apiServiceBuilder.build();
            } else {
                throw new IllegalArgumentException("Illegal URL: ".concat(baseUrl));
            }
        }
    }

    // Trusts the certificate read from the app's assets and, before API 22, adds TLS 1.2 connection specs.
    private static OkHttpClient.Builder enableTls12(OkHttpClient.Builder builder) {
        try {
            try {
                // The context asks for TLS 1.2 up front but is initialised only near the end, once
                // the trust managers exist.
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                int step = cursor + 33;
                guard = step % 128;
                Object certificateFactory;
                try {
                    byte methodKey = (byte) (tableB[4] - 1);
                    // Obtains the X.509 certificate factory through a static method found by a
                    // name that decodeBytes produces; unwrap reports the invoked method's own
                    // failure.
                    certificateFactory = CertificateFactory.class.getMethod(decodeBytes(methodKey, methodKey, methodKey), String.class).invoke(null, new Object[]{"X509"});
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                AssetManager assets = appContext.getResources().getAssets();
                // The decoded text is the argument passed to the stream-opening call below.
                String assetArgument = decodeChars((short) 4068, (byte) tableA[37], (byte) tableA[13]);
                step = cursor + 1;
                guard = step % 128;
                InputStream inputStream;
                try {
                    short classKey = (short) tableA[13];
                    byte classLength = (byte) (classKey | 0x21);
                    // Looks up a class and a method by decoded names and invokes that method on
                    // the asset manager with the argument above, casting the result to an
                    // InputStream.
                    inputStream = (InputStream) Class.forName(decodeChars(classKey, classLength, (byte) (classLength - 4))).getMethod(decodeChars((short) tableA[14], (byte) tableA[13], (byte) tableA[25]), String.class).invoke(assets, new Object[]{assetArgument});
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                // Drops the first five bytes of the asset before the rest is read through the
                // decrypting wrapper.
                inputStream.skip(5L);
                // The remaining bytes are read through DecryptingInputStream, built from these
                // per-call values plus keyA and keyB.
                InputStream wrappedStream = wrapStream(inputStream, (short) 4, 759626802, 536681854);
                step = guard + 123;
                cursor = step % 128;
                Object generated;
                // generateCertificate reads one certificate from the decrypted stream.
                try {
                    if (step % 2 != 0) {
                        Class[] parameterTypes = new Class[0];
                        parameterTypes[1] = InputStream.class;
                        generated = CertificateFactory.class.getMethod("generateCertificate", parameterTypes).invoke(certificateFactory, new Object[]{wrappedStream});
                    } else {
                        generated = CertificateFactory.class.getMethod("generateCertificate", InputStream.class).invoke(certificateFactory, new Object[]{wrappedStream});
                    }
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                X509Certificate certificate = (X509Certificate) generated;
                step = cursor + 41;
                guard = step % 128;
                Object subject;
                try {
                    if (step % 2 != 0) {
                        subject = X509Certificate.class.getMethod("getSubjectDN").invoke(certificate);
                    } else {
                        subject = X509Certificate.class.getMethod("getSubjectDN").invoke(certificate);
                        int quotient = 9 / 0;
                    }
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                Object alias;
                try {
                    // The subject's name becomes the alias under which the certificate is stored
                    // in the KeyStore.
                    alias = Principal.class.getMethod("getName").invoke(subject);
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                step = cursor + 111;
                guard = step % 128;
                Object keyStoreType;
                try {
                    keyStoreType = KeyStore.class.getMethod("getDefaultType").invoke(null);
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                KeyStore keyStore;
                try {
                    byte methodKey = (byte) (tableB[4] - 1);
                    // Uses the same decoded method name as the certificate factory, here on
                    // KeyStore with the platform's default type.
                    keyStore = (KeyStore) KeyStore.class.getMethod(decodeBytes(methodKey, methodKey, methodKey), String.class).invoke(null, new Object[]{keyStoreType});
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                step = guard + 25;
                cursor = step % 128;
                try {
                    // Loading with a null stream and a null password creates an empty store;
                    // setCertificateEntry throws KeyStoreException on a store that was never
                    // loaded.
                    KeyStore.class.getMethod("load", InputStream.class, char[].class).invoke(keyStore, new Object[]{null, null});
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                try {
                    KeyStore.class.getMethod("setCertificateEntry", String.class, Certificate.class).invoke(keyStore, new Object[]{alias, certificate});
                } catch (Throwable t) {
                    throw unwrap(t);
                }
                // The trust managers take their anchors from a store holding only this
                // certificate, so server chains must lead to it.
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp needs the X509TrustManager alongside the socket factory; the first trust
                // manager is cast for that, and ProtocolEnforcingSocketFactory wraps the context's
                // factory.
                builder.sslSocketFactory(new ProtocolEnforcingSocketFactory(sslContext.getSocketFactory()), (X509TrustManager) trustManagers[0]);
            } catch (Exception e) {
                // Any exception in the trust setup leaves the builder's defaults in place, so
                // building the client still goes ahead.
                e.printStackTrace();
            }
            // Below API 22 the spec list offers a TLS 1.2-only modern spec first, then the
            // compatible and cleartext specs as fallbacks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(spec);
                    specs.add(ConnectionSpec.COMPATIBLE_TLS);
                    specs.add(ConnectionSpec.CLEARTEXT);
                    builder.connectionSpecs(specs);
                } catch (Exception e) {
                    // Keeps OkHttp's default connection specs.
                }
            }
            return builder;
        } catch (Throwable t) {
            // sneakyThrow rethrows anything else, checked or not, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    // Reflective calls report the invoked method's own failure rather than the wrapper.
    private static Throwable unwrap(Throwable thrown) {
        // For example, an InvocationTargetException caused by a CertificateException yields the
        // CertificateException; a throwable without a cause is returned unchanged.
        Throwable cause = thrown.getCause();
        return cause != null ? cause : thrown;
    }

    /**
     * Reorders the arguments: first becomes the 2nd constructor argument, variant the 4th and
     * second the 6th, with keyA and keyB between them.
     */
    private static InputStream wrapStream(InputStream inputStream, short variant, int first, int second) {
        return new DecryptingInputStream(inputStream, first, keyA, variant, keyB, second);
    }

    /**
     * Builds 11 - 3*length bytes. The first byte is 103 - 4*seed, and each later byte adds the
     * next tableB entry minus 3, reading from index 4 - 3*start. The String(byte[], int)
     * constructor turns each byte into a char with a high byte of 0.
     */
    private static String decodeBytes(int start, short length, int seed) {
        byte[] table = tableB;
        // Starts one below the first entry read, because the loop increments the index before
        // reading.
        int index = 3 - (start * 3);
        int value = 103 - (seed * 4);
        int size = 11 - (length * 3);
        byte[] decoded = new byte[size];
        int position = -1;
        int last = size - 1;
        if (table == null) {
            value = index + last - 3;
        }
        while (true) {
            index++;
            position++;
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0);
            }
            value = value + table[index] - 3;
        }
    }

    /**
     * Builds length + 3 chars. The first char is 2*seed + 97, and each later char adds the next
     * tableA entry minus 1, starting at index 37 - start.
     */
    private static String decodeChars(short seed, short start, short length) {
        byte[] table = tableA;
        int value = (seed * 2) + 97;
        int size = length + 3;
        int index = 36 - start;
        char[] decoded = new char[size];
        int last = size - 1;
        int position = -1;
        if (table == null) {
            value = last + index - 1;
        }
        while (true) {
            position++;
            index++;
            decoded[position] = (char) value;
            if (position == last) {
                return new String(decoded);
            }
            value = value + table[index] - 1;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged and
        // the declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
