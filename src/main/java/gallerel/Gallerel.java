/*
 * Reads the content at a URL and sends it through an RLC Sender to a destination given as
 * host/port. init parses the options into fields and must run before run, which builds the Sender
 * from them. run records its thread so that stop can abort the Sender and halt that thread.
 */
package gallerel;

import java.io.DataInputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.URL;
import java.util.Arrays;

import proxylet.Proxylet;

import ucl.RLC.RLCSenClient;
import ucl.RLC.Sender;

public class Gallerel implements Proxylet {
	
	InetAddress base_address;
	int base_port;
	int ttl = 1;
	int nLayers = 6;
	long period = 3905;
	senCli app;
	Sender sen;
	URL u;
	private RandomAccessFile 	ifile;
	int 			fileLength;
	Thread myThread;



public void control(String command) throws Exception {}

/**
 * Takes the text before the first slash as the host, so "h/5000" looks up h; a lookup failure or a
 * missing slash returns null.
 */
InetAddress getAddress(String spec){
    try{
	return InetAddress.getByName(spec.substring(0,spec.indexOf("/")));
    }catch (Exception e) {
	e.printStackTrace(System.err);
	return null;
    }
}

/**
 * Parses the text after the first slash, so "h/5000" gives 5000.
 */
int getPort(String spec){
    return Integer.parseInt(spec.substring(spec.indexOf("/")+1));
}

/**
 * Each flag consumes the next argument through ++i, and unknown arguments are skipped.
 */
public void init(String[] args) throws Exception {
    for (int i=0; i<args.length; ++i)
	if (args[i].equals("-d")){
	    base_address = getAddress(args[++i]);
	    base_port    = getPort(args[i]);
	}
	else if (args[i].equals("-f")) 
	    u = new URL(args[++i]);
	else if (args[i].equals("-t"))
	    ttl = Integer.parseInt(args[++i]);
    	else if (args[i].equals("-n"))
	    nLayers = Integer.parseInt(args[++i]);
	else if (args[i].equals("-p"))
	    period = Integer.parseInt(args[++i]);
}


   public void run() {

     myThread = Thread.currentThread();
     try {
    	sen = new Sender( base_address, base_port, (byte)ttl); 
    	sen.attach(nLayers, period);

     	byte[] buffer = new byte[256];
    
        	try {
		    DataInputStream in = new DataInputStream(u.openStream());
		    
	    		try {

			int thisRead;	
		    
			// Stream the source in packets of at most 256 bytes, one per layer slot
			while ((thisRead = in.read(buffer)) > 0) {
			    sen.getNextLayer();
			    // The copy trims the buffer to the bytes just read, so a short final chunk carries
			    // no stale bytes.
			    sen.send(Arrays.copyOf(buffer, thisRead));
			}
		    
	    	} catch (Exception e){
	    		System.err.println(e);
		} finally { in.close(); }
       	} catch (Exception e) {
       		System.err.println(e);
       	}
       	} catch (Exception e) {
       		System.err.println(e);
       	}
   }

 public void stop() throws Exception { 
	sen.abort();
	myThread.stop();
 }
 

public class senCli implements RLCSenClient {  
	senCli() {} 
	/**
	 * slen is ignored, and bytes the read leaves unfilled stay zero.
	 */
	public byte[] getPkt(int slen)	{
		byte[] rbuf = new byte[256];
		{
			try {
	        			ifile.read(rbuf);
			} catch (Exception e) {
				System.out.println(e.getMessage()); e.printStackTrace();
			}
		}
		return rbuf;
	} 
 
}

}
