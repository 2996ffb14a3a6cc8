package nortetro.com.news;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * The calls to the app's server. SERVERADDR, its base address, is read from the
 * setting "nortetro.server" when a commonmethods is made.
 */
public class commonmethods {

	String SERVERADDR;

	public commonmethods()
	{
		SERVERADDR = System.getProperty("nortetro.server", "http://localhost/");
	}

	/** Posts the pairs form-encoded to url; the body of the answer, or null when the call fails. */
	public String executeWithNVP(String url, List<NameValuePair> nvp)
	{
		HttpPost post = new HttpPost(url);
		try
		{
			post.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
			return execute(post);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** Posts to url without pairs; the body of the answer, or null when the call fails. */
	public String executeWithOutNVP(String url)
	{
		return executeWithNVP(url, new ArrayList<NameValuePair>());
	}

	private String execute(HttpPost post) throws Exception
	{
		// plain http only: Android's own org.apache.http.conn.ssl classes shadow httpclient's SSL ones
		CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.INSTANCE).build())).build();
		try
		{
			CloseableHttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() != 200)
			{
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
		finally
		{
			client.close();
		}
	}
}
