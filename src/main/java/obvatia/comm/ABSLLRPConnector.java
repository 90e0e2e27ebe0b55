/*
 * Connects to an LLRP reader over a MINA NIO socket that uses the LTK codec and the given IO
 * handler, and wraps the inherited transact in a retry loop. connect builds a fresh connector and
 * stores the remote address. reconnect reuses both, so it depends on an earlier connect. transact
 * is synchronized and also takes a one-permit semaphore around each attempt, so attempts on this
 * object run one at a time.
 */
package obvatia.comm;

import java.net.InetSocketAddress;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.llrp.ltk.exceptions.InvalidLLRPMessageException;
import org.llrp.ltk.net.LLRPConnection;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.net.LLRPIoHandlerAdapter;
import org.llrp.ltk.net.LLRPProtocolCodecFactory;
import org.llrp.ltk.types.LLRPMessage;

public class ABSLLRPConnector extends LLRPConnection {

	private Logger logger = LogManager.getLogger();
	
	private String	host;
	private int	port = 5084; // the LLRP port (IANA) when no port is given
	/**
	 * Default check timeout in milliseconds for the no-argument connect; only the four-argument
	 * constructor with an int timeout changes it.
	 */
	private int timeoutMilliSeconds = 1000;
	
	private NioSocketConnector connector;
	private InetSocketAddress remoteAddress;
	
	/**
	 * One permit, taken before each inherited transact attempt and released in the loop's finally
	 * block.
	 */
	private Semaphore sem = new Semaphore(1);
	
	public ABSLLRPConnector()
	{
		super();
	}
	
	public ABSLLRPConnector(LLRPEndpoint endpoint, String host, int port, int timeoutMilliSeconds)
	{
		super();
		this.endpoint = endpoint;
		this.host = host;
		this.port = port;
		this.timeoutMilliSeconds = timeoutMilliSeconds;
	}
	
	public ABSLLRPConnector(LLRPEndpoint endpoint, String host)
	{
		super();
		this.endpoint = endpoint;
		this.host = host;
	}
	
	public ABSLLRPConnector(LLRPEndpoint endpoint, String host, LLRPIoHandlerAdapter handler)
	{
		super();
		this.endpoint =	endpoint;
		this.handler = handler;
		this.host = host;
	}
	
	public ABSLLRPConnector(LLRPEndpoint endpoint, String host, int port, LLRPIoHandlerAdapter handler)
	{
		super();
		this.endpoint =	endpoint;
		this.handler = handler;
		this.host = host;
		this.port = port;
	}
	
	public void connect()
		throws LLRPConnectionAttemptFailedException
	{
		// Passes the stored timeoutMilliSeconds, so the no-argument form uses 1000 ms unless a
		// constructor set another value.
		this.connect(timeoutMilliSeconds);
		
	}

	public void connect(long timeout)
		throws LLRPConnectionAttemptFailedException
	{
		try
		{
			// create a socket connector
			connector = new NioSocketConnector();
			
			// we want the handler to be also utilize for sending keepalives
			handler.setKeepAliveForward(true);
			// set the new handler.
			connector.setHandler(handler);

			// add LLRP codec.
			connector.getFilterChain().addLast("codec",	new ProtocolCodecFilter(new LLRPProtocolCodecFactory(1)));

			// create socket address
			remoteAddress =	new InetSocketAddress(host, port);

			// The socket connect is awaited without a time limit; the timeout given to this method
			// only bounds the later status check.
			ConnectFuture future = connector.connect(remoteAddress); 
			future.awaitUninterruptibly();

			session = future.getSession();

			checkLLRPConnectionAttemptStatus(timeout);
		}
		catch (Exception ex)
		{
			// On any failure, this closes a connected session and disposes the connector, then
			// rethrows the original exception unchanged.
			this.clearConnection();
			throw ex;
		}
	}

	/**
	 * Disconnect from the current LLRP session.
	 */
	public void disconnect()
	{
		if (session != null && session.isConnected())
		{
			// close(true) closes at once rather than after pending writes, and the wait makes
			// disconnect return only once the close has finished.
			CloseFuture future = session.close(true);
			future.awaitUninterruptibly();
		}
	}

	/**
	 * Reconnect to the current LLRP session.
	 */
	public boolean reconnect() {
		try {
			// Reuses the connector and address from the last connect and checks with a fixed 10000
			// ms. It returns false instead of throwing.
			ConnectFuture future = connector.connect(remoteAddress);
			future.awaitUninterruptibly();
			session = future.getSession();
			logger.info("{}New session created:{}","ABS.LLRP - ",session);
			checkLLRPConnectionAttemptStatus(10000L);
			return true;
		} catch(Exception e) {
			disconnect();
			return false;
		}
	}

	private void clearConnection() {
		try {
			disconnect();
		} finally {
			if (connector != null)
				connector.dispose(true);
		}
	}
	
	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
	
	public boolean isConnected(){
		return (session!=null)&&session.isConnected();
	}

    @Override
	public synchronized LLRPMessage transact( LLRPMessage request, long timeout) throws TimeoutException
	{
		try
		{
			try {
				logger.debug("{} SEND:\n {}","ABS.LLRP - ", request.toXMLString());
			} catch (InvalidLLRPMessageException e) {
				logger.debug("{} Error converting LLRP request message to XML (type {})","ABS.LLRP - ",request.getClass());
			}
			
			logger.info("{}TRANSACT {} - {}","ABS.LLRP.DEBUG - ",Thread.currentThread().getName(),request.getName()); 
			
			LLRPMessage response = null;
			int retries = 0;
			boolean connectOk = false;
			final int MAX_RETRIES = 3;
		   
			while (!connectOk && retries < MAX_RETRIES) {
				try {
					sem.acquire(); // can also throw interrupted exception
						
					// The wait grows with each attempt: with a timeout of 500, the attempts wait
					// 500, 1000, then 1500 ms.
					response = super.transact(request, timeout*(retries+1));
					
					// if no exception occurred, data should be good...
					connectOk = true;
				} catch (TimeoutException e) {
					logger.debug("{}TimeoutException - ({}) - LLRP message (type {})","ABS.LLRP - ",retries,request.getClass());
					connectOk = false;
					// The third timeout rethrows the original exception; earlier ones pause 100 ms
					// before retrying.
					if (++retries == MAX_RETRIES) {
						logger.debug("{}TimeoutException - ({}) - LLRP message (type {})","ABS.LLRP - ",retries,request.getClass(),e);
						throw e;
					} else {
						try {Thread.sleep( 100 );} catch( InterruptedException f ) {Thread.currentThread().interrupt();}
					}
				} catch(InterruptedException e) {
					logger.debug("{}InterruptedException ({}) - LLRP message (type {})",
							"ABS.LLRP - ",retries,request.getClass(),e);
					// With the interrupt flag set again, the next acquire throws at once. After
					// three such attempts the loop ends with response still null, and null is
					// returned.
					Thread.currentThread().interrupt();
					retries++;
				} catch(Exception e) {
					logger.debug("{}Exception ({}) - LLRP message (type {})","ABS.LLRP - ",retries,request.getClass());
					connectOk = false;
					// After three failures that are not timeouts, the caller gets a new
					// TimeoutException without the original cause attached.
					if (++retries == MAX_RETRIES) {
						logger.debug("{}Exception ({}) - LLRP message (type {})","ABS.LLRP - ",retries,request.getClass(),e);
						throw new TimeoutException();
					} else {
						try {Thread.sleep( 100 );} catch( InterruptedException f ) {Thread.currentThread().interrupt();}
					}
				} finally {
					sem.release(); 
				}
			}
			
			try {
				// Response is null here only when the loop ended through interrupts.
				logger.debug("{}RECEIVE:\n{}","ABS.LLRP - ",(response!=null)?response.toXMLString():"NULL");
			} catch (InvalidLLRPMessageException e) {
				logger.debug("ABS.LLRP - {}Error converting LLRP response message to XML (type {})","ABS.LLRP - ",request.getClass());
			}
			return response;
		}
		catch (Exception exc)
		{
			// Logs the failure at info level and rethrows the exception, so callers still see it.
			logger.info("transact() failed: {} -> {}",exc,exc.getMessage()); 
			throw exc;
		}
	}
}
