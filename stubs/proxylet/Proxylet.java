// Stand-in for the interface that the proxylet execution environment calls.
package proxylet;

public interface Proxylet extends Runnable {
	void init(String[] args) throws Exception;
	void stop() throws Exception;
	void control(String command) throws Exception;
}
