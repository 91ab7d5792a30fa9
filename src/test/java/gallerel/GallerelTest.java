/*
 * Tests for Gallerel: init parses flags into package-visible fields, run streams a file as
 * 256-byte packets spread over layered ports, stop ends a run, and bad arguments throw. Each
 * streaming test binds or sends to distinct loopback ports so the tests do not collide.
 */
package gallerel;

import static org.junit.Assert.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

public class GallerelTest {

	@Test
	public void initSetsFlags() throws Exception {
		Gallerel g = new Gallerel();
		g.init(new String[] {"-d", "127.0.0.1/4000", "-f", "file:x", "-t", "3", "-n", "4", "-p", "99"});
		assertEquals(InetAddress.getByName("127.0.0.1"), g.base_address);
		assertEquals(4000, g.base_port);
		assertEquals("file:x", g.u.toString());
		assertEquals(3, g.ttl);
		assertEquals(4, g.nLayers);
		assertEquals(99, g.period);
	}

	@Test
	public void runStreamsFileOverLayers() throws Exception {
		byte[] data = new byte[600];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		File f = File.createTempFile("gallerel", ".bin");
		Files.write(f.toPath(), data);
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		// The sender sends layer i to base port plus i, so these two sockets receive layers 0 and
		// 1.
		DatagramSocket[] layers = {new DatagramSocket(45100, lo), new DatagramSocket(45101, lo)};
		Gallerel g = new Gallerel();
		g.init(new String[] {"-d", "127.0.0.1/45100", "-f", f.toURI().toString(), "-n", "2", "-p", "1000"});
		new Thread(g).start();
		// With two layers the schedule alternates, so packet i arrives on layer i mod 2; 600 bytes
		// give 256, 256 and 88.
		for (int i = 0; i < 3; i++) {
			DatagramPacket p = new DatagramPacket(new byte[300], 300);
			layers[i % 2].setSoTimeout(5000);
			layers[i % 2].receive(p);
			int n = Math.min(256, data.length - i * 256);
			assertEquals(n, p.getLength());
			assertArrayEquals(Arrays.copyOfRange(data, i * 256, i * 256 + n), Arrays.copyOf(p.getData(), n));
		}
	}

	@Test
	public void stopEndsRunningStream() throws Exception {
		Gallerel g = new Gallerel();
		// This period makes each wait about 100 seconds, so the join passes only if stop ends the
		// run early.
		g.init(new String[] {"-d", "127.0.0.1/45110", "-f", "file:pom.xml", "-p", "100000000"});
		Thread t = new Thread(g);
		t.start();
		while (g.sen == null)
			Thread.sleep(10);
		g.stop();
		t.join(5000);
		assertFalse(t.isAlive());
	}

	@Test
	public void badArgumentsFail() throws Exception {
		Gallerel g = new Gallerel();
		// Without a port after the slash, parsing fails and base_address is left null.
		assertThrows(NumberFormatException.class, () -> g.init(new String[] {"-d", "127.0.0.1"}));
		assertNull(g.base_address);
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> g.init(new String[] {"-t"}));
	}
}
