/*
 * Queues HTTP requests from native code and runs them one at a time on background tasks. Each
 * result goes back through UE3JavaApp.NativeCallback_ProcessHttpResponse. ProcessRequest
 * normalizes the URL, builds the request for the verb, copies the headers and adds the request to
 * the head of RequestList, so the oldest entry sits at the tail. A ResponseHandler is started at
 * once only when the new entry is also the tail. Each handler fetches and reads the response off
 * the main thread, reports it, removes the tail and starts the next tail. RequestList is the
 * shared state and is locked for every change.
 */
package com.evralin.lili;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UE3JavaHttpRequestHandler
{
	public static UE3JavaHttpRequestHandler Instance = null;
	
	/**
	 * Once OnDestroy sets this, onPostExecute skips the native callback and does not dequeue, so
	 * the finished entry stays at the tail and no queued request after it is started.
	 */
	private boolean bAppShutdown = false;
	/**
	 * New requests go in at the head and the running request is the tail. ProcessRequest,
	 * onPostExecute and the error path all lock on this list.
	 */
	private LinkedList<UE3HttpRequest> RequestList = new LinkedList<UE3HttpRequest>();
	
	/**
	 * Tied to the main looper so tasks are started on the main thread, whichever thread calls
	 * ProcessRequest.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	Context mContext = null;
	
	public UE3JavaHttpRequestHandler(Context context)
	{
		mContext = context;
	}
	
	public void OnDestroy()
	{
		//during shutdown, any outstanding responses handlers should no longer perform any operations,
		//and all currently queued http requests should be discarded
		bAppShutdown = true;
	}
	
	/**
	 * Returns true once the request is queued. Returns false for an unknown verb or for any
	 * exception while building it, such as a malformed URL, a null Verb or HeaderNames, or
	 * HeaderValues shorter than HeaderNames. The start check and the dequeue check compare only
	 * RequestNumber, so queued requests are told apart by that number alone.
	 */
	public boolean ProcessRequest(String UrlStr, String Verb, String Content, String[] HeaderNames, String[] HeaderValues, int RequestNumber)
	{
		try
		{
			URL orig = new URL(UrlStr);
			// A URL that is already legal, percent escapes included, is sent as it is.
			URI uri;
			try
			{
				uri = orig.toURI();
			}
			catch (URISyntaxException e)
			{
				// toURI fails when the URL holds characters a URI may not contain, such as a
				// space. The multi-argument constructor quotes them per component, so "a b" in the
				// path becomes "a%20b". It also quotes %, so trying toURI first keeps existing
				// escapes from being doubled.
				uri = new URI(orig.getProtocol(), orig.getUserInfo(), orig.getHost(),
				    orig.getPort(), orig.getPath(), orig.getQuery(), orig.getRef());
			}

			// The escaped string from this round trip is the one logged and passed to every
			// request constructor.
			String standardizedURIString = uri.toURL().toString();
			
			Logger.LogOut("HTTP Request to URL: " + standardizedURIString);
			Logger.LogOut("Verb: " + Verb + "\nContent: " + Content);
			
			//instantiate the appropriate request object
			UE3HttpRequest newRequest = new UE3HttpRequest();
			// Verb matching ignores case, so "GET" and "get" both match; any other verb is
			// rejected before anything is queued.
			if (Verb.equalsIgnoreCase("get"))
			{
				newRequest.Request = new HttpGet(standardizedURIString);
			}
			else if (Verb.equalsIgnoreCase("post"))
			{
				newRequest.Request = new HttpPost(standardizedURIString);
				// A null or empty Content sends the POST with no entity. If building the entity
				// fails, the error is logged and the request is still queued without a body.
				if (Content != null && Content.length() > 0)
				{
					try
					{
						StringEntity payload = new StringEntity(Content);
						((HttpPost)newRequest.Request).setEntity(payload);
					}
					catch (Exception e)
					{	
						Logger.ReportException("Error occurred while setting request payload. ", e);
					}
				}
			}
			else if (Verb.equalsIgnoreCase("put"))
			{
				newRequest.Request = new HttpPut(standardizedURIString);
				// Body handling matches POST.
				if (Content != null && Content.length() > 0)
				{
					try
					{
						StringEntity payload = new StringEntity(Content);
						((HttpPut)newRequest.Request).setEntity(payload);
					}
					catch (Exception e)
					{	
						Logger.ReportException("Error occurred while setting request payload. ", e);
					}
				}
			}
			else if (Verb.equalsIgnoreCase("delete"))
			{
				newRequest.Request = new HttpDelete(standardizedURIString);
			}
			else if (Verb.equalsIgnoreCase("options"))
			{
				newRequest.Request = new HttpOptions(standardizedURIString);
			}
			else if (Verb.equalsIgnoreCase("trace"))
			{
				newRequest.Request = new HttpTrace(standardizedURIString);
			}
			else if (Verb.equalsIgnoreCase("head"))
			{
				newRequest.Request = new HttpHead(standardizedURIString);
			}
			else
			{
				Logger.LogOut("Unknown HTTP request type: " + Verb);
				return false;
			}
			
			//copy headers
			for (int i = 0; i < HeaderNames.length; i++)
			{
				newRequest.Request.addHeader(HeaderNames[i], HeaderValues[i]);
				Logger.LogOut("Header" + i + ": " + HeaderNames[i] +", " + HeaderValues[i]);
			}
			
			newRequest.RequestNumber = RequestNumber;
			
			//finally, execute the request
			if (newRequest.Request != null)
			{
				synchronized (RequestList)
				{
					// Adding at the head leaves the oldest request at the tail. With an empty
					// list, request 7 becomes the tail and starts here. With request 5 still
					// queued, the tail stays 5 and request 7 waits until onPostExecute for request
					// 5 starts it.
					RequestList.addFirst(newRequest);
					
					//if this is the only request in the queue at this point, execute it immediately
					if (RequestNumber == RequestList.peekLast().RequestNumber)
					{
						// Posted to the main looper rather than run inline, so the task is started
						// from the main thread.
						mHandler.post(new Runnable(){
							public void run(){
								new ResponseHandler(mContext).execute(newRequest);
							}
						});
					}
				}
				return true;
			}
		}
		catch (Exception e)
		{
			Logger.LogOut("Exception creating http request: " + e);
		}
		return false;
	}
	
	/**
	 * Carries one request through the queue. ProcessRequest sets Request and RequestNumber,
	 * doInBackground fills Response, the headers and ContentString, and onPostExecute reads them.
	 */
	protected class UE3HttpRequest
	{
		public HttpRequestBase Request;
		public HttpResponse Response;
		public int RequestNumber;
		/**
		 * Stays empty unless a non-empty body was read.
		 */
		public String ContentString;
		/**
		 * Left null when a response arrives without headers; headerValues is kept in step with it.
		 */
		public String[] headerNames;
		public String[] headerValues;
		
		UE3HttpRequest()
		{
			Request = null;
			Response = null;
			RequestNumber = -1;
			ContentString = "";
			headerNames = null;
			headerValues = null;
		}
	}
	
	/**
	 * One task per request. The network call and body read run in doInBackground; the native
	 * callback and the start of the next queued request run in onPostExecute on the main thread.
	 */
	protected class ResponseHandler extends AsyncTask<UE3HttpRequest, Void, UE3HttpRequest>
	{
		private Context mContext = null;
		
		public ResponseHandler(Context context)
		{
			mContext = context;
		}
		
		public int RequestNumber = 0;
		
		@Override
		protected UE3HttpRequest doInBackground(UE3HttpRequest... request)
		{
			if (request[0] != null)
			{
				HttpClient httpClient = null;
				try
				{				
					HttpParams HTTPParams = new BasicHttpParams();
					
					//set the timeouts to something reasonable
					final int ConnectTimeout = 15000;
					final int SOTimeout = 5000;
					
					// The 15000 ms connect timeout limits opening the connection. The 5000 ms
					// socket timeout limits each wait for data, not the whole transfer.
					HttpConnectionParams.setConnectionTimeout(HTTPParams, ConnectTimeout);
					HttpConnectionParams.setSoTimeout(HTTPParams, SOTimeout);
					
					httpClient = new DefaultHttpClient(HTTPParams);
					// Any failure here, a timeout included, leaves Response null, and the code
					// below and onPostExecute treat that as a failed request.
					request[0].Response = httpClient.execute(request[0].Request);
				}
				catch (Exception e)
				{
					Logger.ReportException("HTTP Request failed ", e);
				}
				
				//if the request completed successfully, the response will be non-null
				byte[] Content = null;
				try
				{
					if (request[0].Response == null)
					{
						// A failed request still gives native code one empty header name and one
						// empty value instead of null arrays.
						request[0].headerNames = new String[1];
						request[0].headerValues = new String[1];
						request[0].headerNames[0] = "";
						request[0].headerValues[0] = "";
					}
					else
					{
						Header[] headers = request[0].Response.getAllHeaders();
						if (headers != null && headers.length > 0)
						{
							request[0].headerNames = new String[headers.length];
							request[0].headerValues = new String[headers.length];
							for (int i = 0; i < headers.length; i++)
							{
								request[0].headerNames[i] = headers[i].getName();
								request[0].headerValues[i] = headers[i].getValue();
							}
						}
						
						List<Byte> StreamData = new ArrayList<Byte>();
						InputStream reader = request[0].Response.getEntity().getContent();
						if (reader != null)
						{
							// Reads one byte at a time until end of stream, then copies the bytes
							// into an array of exactly that length.
							int data = reader.read();
							while (data != -1)
							{
								StreamData.add((byte)data);
								data = reader.read();
							}
							reader.close();
						
							if (!StreamData.isEmpty())
							{
								Content = new byte[StreamData.size()];
								for (int i = 0; i < StreamData.size(); i++)
								{
									Content[i] = StreamData.get(i);
								}
							}
						}
					}
				}
				catch (Exception e)
				{
					Logger.ReportException("Exception occurred while processing HTTP response: ", e);
				}
				if (httpClient != null)
				{
					// A new client is made for each request, and its connections are released here
					// after the body has been read.
					httpClient.getConnectionManager().shutdown();
				}
				
				if (Content != null)
				{
					// Decoded with the platform default charset, whatever encoding the response
					// declares.
					request[0].ContentString = new String(Content);
				}
				
			}
			return request[0];
		}
		
		@Override
		protected void onPostExecute(final UE3HttpRequest result)
		{
			if (!bAppShutdown)
			{
				try
				{
					if (result.Response != null)
					{
						Logger.LogOut("HTTP Response status: " + String.valueOf(result.Response.getStatusLine().getStatusCode())
											+ " from URL: " + result.Request.getURI().toString());
						UE3JavaApp.NativeCallback_ProcessHttpResponse(result.Response.getStatusLine().getStatusCode(), 
																		result.headerNames,
																		result.headerValues,
																		result.ContentString,
																		result.RequestNumber);
					}
					else
					{
						Logger.LogOut("Error: HTTPRequest failed");
						// Failures reach native code as status 0 with empty content, which no real
						// HTTP status uses.
						UE3JavaApp.NativeCallback_ProcessHttpResponse(0, result.headerNames, result.headerValues, "", result.RequestNumber);
					}
					
					//process next request in the list
					synchronized (RequestList)
					{
						// The finished request should be the tail; its number is checked before
						// the next tail starts. On a mismatch the entry is still removed, but
						// nothing new starts. An empty list makes pollLast return null, which
						// throws into the catch below.
						if (RequestList.pollLast().RequestNumber == result.RequestNumber)
						{
							//make sure the list is valid before trying to peek at the next item
							final UE3HttpRequest NextRequest = RequestList.peekLast();
							
							if (NextRequest != null)
							{
								mHandler.post(new Runnable(){
									public void run(){
										new ResponseHandler(mContext).execute(NextRequest);
									}
								});
							}
						}
						else
						{
							Logger.LogOut("Error: HttpRequest list invalid. HttpRequests will no longer be processed");
						}
					}
				}
				catch (Exception e)
				{	
					Logger.ReportException("Exception occurred while processing HTTP Response: ", e);
					
					//something horrible happened; we can't process any more requests because we don't know where we are in the list,
					//so just clear the list
					Logger.LogOut("HttpRequest list cleared");
					synchronized (RequestList)
					{
						// Once the list is cleared, the next ProcessRequest finds its request
						// alone in the list and starts it, so the queue runs again.
						RequestList.clear();
					}
				}
			}
		}
	}
}
