package dtv.data2.access.impl.dtxwebsocket;

import java.io.IOException;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketAdapter;

/**
 * Stand-in for the host server's DTX websocket server (the host is not part of this project): it echoes
 * every text message back to the client that sent it.
 */
public class DtxWSServer extends WebSocketAdapter
{
  @Override
  public void onWebSocketText(String message)
  {
    Session session = getSession();
    try
    {
      session.getRemote().sendString(message);
    }
    catch (IOException ex)
    {
      session.close();
    }
  }
}
