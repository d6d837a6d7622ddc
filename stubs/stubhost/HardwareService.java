/*
 * Runs a WebSocket endpoint on the loopback address. A daemon thread accepts sockets and starts
 * one reader thread per socket. Each reader answers the HTTP upgrade from the Sec-WebSocket-Key
 * header, then reads frames until it gets a close frame or an error. The newest socket that
 * completes the handshake becomes _connection, and send writes unmasked text frames to it.
 * Received text is appended to _received, and ping frames get a pong with the same payload. The
 * object lock guards both fields and serialises the frame writes.
 */
package stubhost;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the hardware service of a thin client's machine (the device host is not part of this project):
 * a websocket endpoint ws://localhost:PORT/hwdSvcClient, as the client's HwdSvcMsgRepeater expects it. It keeps
 * the latest connection, sends it the text messages it is given and records the text messages it receives.
 * Plain JDK sockets, text frames only.
 *
 * <p>Run alone: {@code java -cp target/classes stubhost.HardwareService PORT}; each line typed on its input is
 * sent, each message received is printed.
 */
public class HardwareService
    implements AutoCloseable
{
  private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
  private static final Pattern KEY = Pattern.compile("(?im)^Sec-WebSocket-Key:\\s*(\\S+)\\s*$");

  private final ServerSocket _serverSocket;
  private final List<String> _received = new ArrayList<String>();
  private Socket _connection;

  /** Listens on the port of this machine (0: any free port). */
  public HardwareService(int argPort)
      throws IOException
  {
    _serverSocket = new ServerSocket(argPort, 5, InetAddress.getLoopbackAddress());
    Thread acceptor = new Thread(this::acceptConnections, "hardware-service-stand-in");
    acceptor.setDaemon(true);
    acceptor.start();
  }

  public static void main(String[] args)
      throws IOException
  {
    try (HardwareService service = new HardwareService(Integer.parseInt(args[0])))
    {
      System.out.println("hardware service stand-in on ws://localhost:" + service.getPort() + "/hwdSvcClient");
      java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in));
      String line;
      while ((line = in.readLine()) != null)
      {
        service.send(line);
      }
    }
  }

  public int getPort()
  {
    return _serverSocket.getLocalPort();
  }

  /** @return true while a client is connected */
  public synchronized boolean isConnected()
  {
    return (_connection != null) && !_connection.isClosed();
  }

  /** @return the text messages received so far, oldest first */
  public synchronized List<String> getReceived()
  {
    return new ArrayList<String>(_received);
  }

  /** Sends a text message to the connected client. */
  public synchronized void send(String argText)
      throws IOException
  {
    if (!isConnected())
    {
      throw new IOException("no client connected");
    }
    writeFrame(_connection.getOutputStream(), 0x1, argText.getBytes(StandardCharsets.UTF_8));
  }

  @Override
  public void close()
      throws IOException
  {
    _serverSocket.close();
    synchronized (this)
    {
      if (_connection != null)
      {
        _connection.close();
      }
    }
  }

  private void acceptConnections()
  {
    while (!_serverSocket.isClosed())
    {
      try
      {
        Socket socket = _serverSocket.accept();
        Thread reader = new Thread(() -> serve(socket), "hardware-service-stand-in-connection");
        reader.setDaemon(true);
        reader.start();
      }
      catch (IOException ex)
      {
        // closed
      }
    }
  }

  private void serve(Socket argSocket)
  {
    try (Socket socket = argSocket)
    {
      DataInputStream in = new DataInputStream(socket.getInputStream());
      OutputStream out = socket.getOutputStream();
      Matcher key = KEY.matcher(readRequestHead(in));
      if (!key.find())
      {
        out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        return;
      }
      String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
          .digest((key.group(1) + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
      synchronized (this)
      {
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
            + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        _connection = socket;
      }
      System.out.println("hardware service stand-in: client connected");
      while (true)
      {
        int first = in.readUnsignedByte();
        int second = in.readUnsignedByte();
        long length = second & 0x7F;
        if (length == 126)
        {
          length = in.readUnsignedShort();
        }
        else if (length == 127)
        {
          length = in.readLong();
        }
        byte[] mask = new byte[4];
        if ((second & 0x80) != 0)
        {
          in.readFully(mask);
        }
        byte[] payload = new byte[(int) length];
        in.readFully(payload);
        for (int i = 0; i < payload.length; i++)
        {
          payload[i] ^= mask[i % 4];
        }
        int opcode = first & 0x0F;
        if (opcode == 0x8)
        {
          synchronized (this)
          {
            writeFrame(out, 0x8, payload);
          }
          return;
        }
        if (opcode == 0x9)
        {
          synchronized (this)
          {
            writeFrame(out, 0xA, payload);
          }
        }
        else if (opcode == 0x1)
        {
          String text = new String(payload, StandardCharsets.UTF_8);
          System.out.println("hardware service stand-in received: " + text);
          synchronized (this)
          {
            _received.add(text);
          }
        }
      }
    }
    catch (Exception ex)
    {
      // the connection ended
    }
  }

  private static String readRequestHead(InputStream argIn)
      throws IOException
  {
    ByteArrayOutputStream head = new ByteArrayOutputStream();
    int matched = 0;
    while (matched < 4)
    {
      int b = argIn.read();
      if (b < 0)
      {
        throw new IOException("connection closed during the handshake");
      }
      head.write(b);
      matched = (b == "\r\n\r\n".charAt(matched)) ? matched + 1 : ((b == '\r') ? 1 : 0);
    }
    return head.toString(StandardCharsets.US_ASCII);
  }

  /** An unmasked, unfragmented frame, as a server sends it. */
  private static void writeFrame(OutputStream argOut, int argOpcode, byte[] argPayload)
      throws IOException
  {
    ByteArrayOutputStream frame = new ByteArrayOutputStream();
    frame.write(0x80 | argOpcode);
    if (argPayload.length < 126)
    {
      frame.write(argPayload.length);
    }
    else if (argPayload.length < 65536)
    {
      frame.write(126);
      frame.write(argPayload.length >> 8);
      frame.write(argPayload.length & 0xFF);
    }
    else
    {
      frame.write(127);
      for (int shift = 56; shift >= 0; shift -= 8)
      {
        frame.write((int) (((long) argPayload.length >> shift) & 0xFF));
      }
    }
    frame.write(argPayload);
    argOut.write(frame.toByteArray());
    argOut.flush();
  }
}
