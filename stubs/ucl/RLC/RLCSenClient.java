// Stand-in for the RLC library's sender client interface.
package ucl.RLC;

public interface RLCSenClient {
	byte[] getPkt(int slen);
}
