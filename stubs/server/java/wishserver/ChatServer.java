package wishserver;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The host that the group chat runs on: Debian's XMPP server, prosody, started on a free port of
 * 127.0.0.1 with the configuration that the project ships (stubs/prosody/prosody.cfg.lua). Its
 * data, pid file and log lie in a folder of its own under target/xmpp/. It is not rebuilt here:
 * this class only starts and stops it.
 */
public final class ChatServer {

    /** The domain of the users' jids; the rooms are at conference.DOMAIN. */
    public static final String DOMAIN = "localhost";

    private final Process process;
    private final int port;

    private ChatServer(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    /**
     * Starts prosody and returns once it takes connections (in 20 s at most); without encryption
     * it offers no TLS.
     */
    public static ChatServer start(boolean encryption) throws IOException, InterruptedException {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File dir = new File("target/xmpp/" + port).getAbsoluteFile();
        // A new server each time: what an earlier one on this port kept goes.
        if (dir.exists()) {
            try (Stream<Path> old = Files.walk(dir.toPath())) {
                old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        new File(dir, "data").mkdirs();
        ProcessBuilder builder = new ProcessBuilder("prosody", "-F", "--config",
                new File("stubs/prosody/prosody.cfg.lua").getAbsolutePath());
        builder.environment().put("WISH_XMPP_PORT", String.valueOf(port));
        builder.environment().put("WISH_XMPP_DIR", dir.getPath());
        if (encryption) {
            builder.environment().put("WISH_XMPP_CERTS", new File("target/xmpp/tls").getAbsolutePath());
        }
        builder.redirectErrorStream(true).redirectOutput(new File(dir, "console.log"));
        ChatServer server = new ChatServer(builder.start(), port);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && server.process.isAlive()) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
                return server;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        server.stop();
        throw new IOException("prosody did not start; see " + dir);
    }

    public int port() {
        return port;
    }

    public void stop() throws InterruptedException {
        process.destroy();
        if (!process.waitFor(10, TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        }
    }
}
