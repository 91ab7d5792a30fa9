// Stand-in for the proxylet execution environment: runs Gallerel until a line is read.
package proxylet;

import gallerel.Gallerel;

public class Host {
	public static void main(String[] args) throws Exception {
		Proxylet p = new Gallerel();
		p.init(args);
		new Thread(p).start();
		new java.util.Scanner(System.in).hasNextLine();
		p.stop();
	}
}
