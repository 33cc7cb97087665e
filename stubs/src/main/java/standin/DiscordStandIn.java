// Stand-in for Discord's webhook endpoint (not Discord): an HTTPS server on this machine that accepts
// POSTs to /api/webhooks/... and records each JSON body. The JVM is pointed at it with
// -Djdk.net.hosts.file (discord.com -> 127.0.0.1) and trusts its self-signed certificate through
// -Djavax.net.ssl.trustStore; both files are made here, the certificate with keytool.
package standin;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class DiscordStandIn {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final List<String> BODIES = new ArrayList<>();

    private DiscordStandIn() {
    }

    /**
     * Writes the hosts file and the certificate where this JVM was told to find them; a JVM started
     * without those settings is left alone. Must run before anything makes an HTTPS client.
     */
    public static void prepareCertificate() throws IOException, InterruptedException {
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (trustStore == null || hosts == null) {
            return;
        }
        Path trust = Path.of(trustStore).toAbsolutePath();
        Path keyStore = trust.resolveSibling("discord.p12");
        Files.createDirectories(trust.getParent());
        Files.writeString(Path.of(hosts), "127.0.0.1 discord.com\n");
        if (Files.exists(trust) && Files.exists(keyStore)) {
            return;
        }
        Files.deleteIfExists(trust);
        Files.deleteIfExists(keyStore);
        Path certificate = trust.resolveSibling("discord.cer");
        keytool("-genkeypair", "-alias", "discord", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=discord.com", "-ext", "SAN=dns:discord.com", "-storetype", "PKCS12",
                "-keystore", keyStore.toString(), "-storepass", new String(PASSWORD));
        keytool("-exportcert", "-alias", "discord", "-keystore", keyStore.toString(), "-storepass", new String(PASSWORD),
                "-file", certificate.toString());
        keytool("-importcert", "-noprompt", "-alias", "discord", "-file", certificate.toString(), "-storetype", "PKCS12",
                "-keystore", trust.toString(), "-storepass", new String(PASSWORD));
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    /** Listens on 127.0.0.1 at the port (443 for real webhook URLs, which needs root). */
    public static HttpsServer start(int port) throws Exception {
        prepareCertificate();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")).toAbsolutePath().resolveSibling("discord.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Any path under /api/webhooks/ is taken, with no check of the id or token; Discord
        // rejects an unknown webhook or token.
        server.createContext("/api/webhooks/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (BODIES) {
                BODIES.add(body);
            }
            Log.print("[discord] " + exchange.getRequestURI().getPath() + " " + body.replaceAll("\\s*\\n\\s*", " ").strip());
            // Always 204 with no body; Discord answers 200 with the message when the URL asks
            // ?wait=true.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        Log.print("[discord] listening on 127.0.0.1:" + port);
        return server;
    }

    /** Every JSON body received so far, in arrival order. */
    public static List<String> bodies() {
        synchronized (BODIES) {
            return new ArrayList<>(BODIES);
        }
    }
}
