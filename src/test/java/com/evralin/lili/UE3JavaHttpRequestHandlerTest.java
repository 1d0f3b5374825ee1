/*
 * Runs the shared request handler against a local HTTP server that records each request and
 * replies with its path. ProcessRequest queues a request and returns false for a verb it refuses.
 * Queued requests are carried out when the main looper is idled. Each answer reaches the engine as
 * ProcessHttpResponse with the status, header names and values, content, and the caller's request
 * number.
 */
package com.evralin.lili;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UE3JavaHttpRequestHandlerTest
{
	private static final String[] NONE = new String[0];

	private ActivityController<UE3JavaApp> App;
	private HttpServer Server;
	private String Url;
	// What the server saw of each request: verb, path, body and the game's header.
	private final List<String> Seen = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void StartGameAndServer() throws Exception
	{
		App = Game.Launch();

		// Port 0 lets the system pick a free port, which is read back below to build Url.
		Server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// This handler runs on the server's own threads, which is why Seen is a synchronized list.
		Server.createContext("/", Exchange -> {
			// A request without an X-Game header is recorded with the text null.
			Seen.add(Exchange.getRequestMethod() + " " + Exchange.getRequestURI().getPath() + " "
					+ new String(Exchange.getRequestBody().readAllBytes()) + " " + Exchange.getRequestHeaders().getFirst("X-Game"));
			byte[] Reply = ("reply to " + Exchange.getRequestURI().getPath()).getBytes();
			Exchange.getResponseHeaders().add("X-Server", "lili-test");
			// Giving the exact length sends a fixed Content-Length instead of a chunked body.
			Exchange.sendResponseHeaders(200, Reply.length);
			Exchange.getResponseBody().write(Reply);
			Exchange.close();
		});
		Server.start();
		Url = "http://127.0.0.1:" + Server.getAddress().getPort();
	}

	@After
	public void StopServer()
	{
		Server.stop(0);
	}

	/**
	 * Indexes follow the engine call: 0 is the name, then status, header names, header values,
	 * content and request number.
	 */
	private static void AssertAnswer(Object[] Call, int Status, String Content, int RequestNumber)
	{
		assertEquals(Status, Call[1]);
		assertEquals(Content, Call[4]);
		assertEquals(RequestNumber, Call[5]);
	}

	@Test
	public void RequestsRunInOrderAndEachAnswerReachesTheEngine()
	{
		// The escaped space is decoded by the server, so both the recorded path and the reply show
		// a plain space.
		assertTrue(UE3JavaHttpRequestHandler.Instance.ProcessRequest(Url + "/the%20first", "GET", "", NONE, NONE, 1));
		assertTrue(UE3JavaHttpRequestHandler.Instance.ProcessRequest(Url + "/second", "POST", "hello",
				new String[] { "X-Game" }, new String[] { "lili" }, 2));
		// Nothing is sent before this idle; both requests then run in the order they were given.
		Game.Idle();

		// The GET has an empty body, which leaves two spaces before null.
		assertEquals(List.of("GET /the first  null", "POST /second hello lili"), Seen);
		List<Object[]> Answers = UE3Engine.Calls("ProcessHttpResponse");
		assertEquals(2, Answers.size());
		AssertAnswer(Answers.get(0), 200, "reply to /the first", 1);
		AssertAnswer(Answers.get(1), 200, "reply to /second", 2);
		List<String> Names = List.of((String[]) Answers.get(1)[2]);
		// The JDK server writes header names with one leading capital and the rest lowercase, so
		// X-Server arrives as X-server.
		int Header = Names.indexOf("X-server");
		assertEquals("lili-test", ((String[]) Answers.get(1)[3])[Header]);
	}

	@Test
	public void AnUnknownVerbIsRefusedAndNothingIsSent()
	{
		// The verb is refused at once: nothing reaches the server and no answer reaches the
		// engine.
		assertFalse(UE3JavaHttpRequestHandler.Instance.ProcessRequest(Url + "/x", "FETCH", "", NONE, NONE, 1));
		Game.Idle();

		assertTrue(Seen.isEmpty());
		assertTrue(UE3Engine.Calls("ProcessHttpResponse").isEmpty());
	}

	@Test
	public void ARefusedConnectionAnswersStatusZeroAndTheNextRequestStillRuns() throws Exception
	{
		int ClosedPort;
		// The socket is bound and then closed, which leaves a port that is very likely unused, so
		// the connection is refused.
		try (ServerSocket Socket = new ServerSocket(0))
		{
			ClosedPort = Socket.getLocalPort();
		}
		UE3JavaHttpRequestHandler.Instance.ProcessRequest("http://127.0.0.1:" + ClosedPort + "/", "GET", "", NONE, NONE, 1);
		UE3JavaHttpRequestHandler.Instance.ProcessRequest(Url + "/after", "GET", "", NONE, NONE, 2);
		Game.Idle();

		List<Object[]> Answers = UE3Engine.Calls("ProcessHttpResponse");
		// A failed connection is answered with status 0, empty content, and header arrays that
		// each hold one empty string.
		AssertAnswer(Answers.get(0), 0, "", 1);
		assertArrayEquals(new String[] { "" }, (String[]) Answers.get(0)[2]);
		assertArrayEquals(new String[] { "" }, (String[]) Answers.get(0)[3]);
		// The failure does not stop the queue; the next request is still answered.
		AssertAnswer(Answers.get(1), 200, "reply to /after", 2);
	}

	@Test
	public void AnAnswerAfterTheGameIsDestroyedIsNotReportedButTheNextGameGetsItsOwn()
	{
		UE3JavaHttpRequestHandler.Instance.ProcessRequest(Url + "/late", "GET", "", NONE, NONE, 1);
		// The game is destroyed before the looper runs. The request still reaches the server, but
		// its answer is dropped.
		App.destroy();
		Game.Idle();

		assertEquals(1, Seen.size());
		assertTrue(UE3Engine.Calls("ProcessHttpResponse").isEmpty());

		// A new launch replaces the shared handler in onCreate, and its answers are reported
		// again, even with request number 1 reused.
		Game.Launch();
		UE3JavaHttpRequestHandler.Instance.ProcessRequest(Url + "/again", "GET", "", NONE, NONE, 1);
		Game.Idle();
		AssertAnswer(Game.Last("ProcessHttpResponse"), 200, "reply to /again", 1);
	}
}
