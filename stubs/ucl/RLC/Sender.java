// Stand-in for the RLC library's layered multicast sender: layer i goes to base port + i.
package ucl.RLC;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public class Sender {
	InetAddress base;
	int basePort, nLayers, layer, slot;
	long period;
	MulticastSocket socket;

	public Sender(InetAddress base, int basePort, byte ttl) throws IOException {
		this.base = base;
		this.basePort = basePort;
		socket = new MulticastSocket();
		socket.setTimeToLive(ttl & 0xff);
	}

	public void attach(int nLayers, long period) {
		this.nLayers = nLayers;
		this.period = period;
	}

	// Layer 0 takes one slot of each round of 2^(nLayers-1), layer i > 0 takes 2^(i-1).
	public int getNextLayer() throws InterruptedException {
		int k = slot++ % (1 << (nLayers - 1));
		layer = k == 0 ? 0 : nLayers - 1 - Integer.numberOfTrailingZeros(k);
		Thread.sleep(period / 1000, (int) (period % 1000) * 1000);
		return layer;
	}

	public void send(byte[] pkt) throws IOException {
		socket.send(new DatagramPacket(pkt, pkt.length, base, basePort + layer));
	}

	public void abort() {
		socket.close();
	}
}
