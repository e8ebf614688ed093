package app.util;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzayu;
import com.google.firebase.database.DataSnapshot;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Shared numeric and string helpers, and the request queue and threads that the screens' loads share.

public class AppUtils

{

	private static final ExecutorService loads = Executors.newCachedThreadPool();
	private static RequestQueue requestQueue;
	private static Context queueContext;

	/**
	 * The app's one request queue, made for its application context on first use and kept while
	 * that context lives, so a load does not start dispatcher threads of its own.
	 */
	public static synchronized RequestQueue requestQueue(final Context context) {
		final Context app = context.getApplicationContext();
		if (queueContext != app) {
			if (requestQueue != null) requestQueue.stop();
			requestQueue = Volley.newRequestQueue(app);
			queueContext = app;
		}
		return requestQueue;
	}

	/** Runs a load on a shared pool, whose idle threads end after a minute. */
	public static void runInBackground(final Runnable load) {
		loads.execute(load);
	}

	/**
	 * mapFloat
	 * Returns (n - oMin) * fRange + rMin.
	 *
	 * @param n the value to map
	 * @param oMin the value subtracted from n
	 * @param fRange the factor to multiply by
	 * @param rMin the value added to the result
	 * @return the mapped value
	 */
	public static float mapFloat(final float n, final float oMin, final float fRange, final float rMin) {
		return ((n - oMin) * fRange) + rMin;
	}

	/**
	 * mapInt
	 * Returns n * fRange / fDiv + rMin.
	 *
	 * @param n the value to map
	 * @param fRange the factor to multiply n by
	 * @param fDiv the factor to divide by
	 * @param rMin the value added to the result
	 * @return the mapped value
	 */
	public static int mapInt(final int n, final int fRange, final int fDiv, final int rMin) {
		return (n * fRange / fDiv) + rMin;
	}

	/**
	 * Logs the message and throwable, then returns a plain RemoteException
	 * for the caller to throw.
	 */
	public static RemoteException toRemoteException(final String msg, final Throwable e) {
		zzayu.zzc(msg, e);
		return new RemoteException();
	}

	/**
	 * Reads an IObjectWrapper from a Parcel and recycles the Parcel.
	 */
	public static IObjectWrapper readWrapper(final Parcel parcel) {
		IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
		parcel.recycle();
		return wrapper;
	}

	// ---- String helpers ------------

	/**
	 * Concatenates a string and an int into a new String with a capacity hint.
	 */
	public static String concatStringInt(final int capacity, final String str, final int n) {
		return new StringBuilder(capacity).append(str).append(n).toString();
	}

	/**
	 * Concatenates string-int-string-int with a capacity hint.
	 */
	public static String concatStringIntStringInt(final int capacity, final String s1, final int n1,
			final String s2, final int n2) {
		return new StringBuilder(capacity).append(s1).append(n1).append(s2).append(n2).toString();
	}

	/**
	 * Concatenates two strings with a capacity hint.
	 */
	public static String concatWithCapacity(final int capacity, final String a, final String b) {
		return new StringBuilder(capacity).append(a).append(b).toString();
	}

	/**
	 * Concatenates three strings with a capacity hint.
	 */
	public static String concatStrings3(final int capacity, final String a, final String b, final String c) {
		return new StringBuilder(capacity).append(a).append(b).append(c).toString();
	}

	/**
	 * Appends the RecyclerView's exception label to a StringBuilder and returns the result.
	 */
	public static String appendExceptionLabel(final RecyclerView view, final StringBuilder sb) {
		sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
		return sb.toString();
	}

	/**
	 * Appends the name of a Class and a suffix to a StringBuilder and returns the result.
	 */
	public static String appendClassName(final Class cls, final StringBuilder sb, final String suffix) {
		sb.append(cls.getName());
		sb.append(suffix);
		return sb.toString();
	}

	/**
	 * Appends the class name of an object and a suffix to a StringBuilder and returns the result.
	 */
	public static String appendObjectClassName(final Object obj, final StringBuilder sb, final String suffix) {
		sb.append(obj.getClass().getName());
		sb.append(suffix);
		return sb.toString();
	}

	/**
	 * Concatenates a String and an int.
	 */
	public static String concatStringAndInt(final String str, final int n) {
		return str + n;
	}

	/**
	 * Concatenates a String, a Fragment's toString(), and a final String.
	 */
	public static String concatFragment(final String prefix, final Fragment fragment, final String suffix) {
		return prefix + fragment + suffix;
	}

	/**
	 * Concatenates two Strings.
	 */
	public static String concatPair(final String s1, final String s2) {
		return s1 + s2;
	}

	/**
	 * Concatenates three Strings.
	 */
	public static String concatTriple(final String s1, final String s2, final String s3) {
		return s1 + s2 + s3;
	}

	/**
	 * Appends an int followed by a String to a StringBuilder and returns the result.
	 */
	public static String appendIntAndString(final StringBuilder sb, final int n, final String str) {
		sb.append(n);
		sb.append(str);
		return sb.toString();
	}

	/**
	 * Appends two Strings to a StringBuilder and returns the result.
	 */
	public static String appendStrings(final StringBuilder sb, final String s1, final String s2) {
		sb.append(s1);
		sb.append(s2);
		return sb.toString();
	}

	/**
	 * Builds a new StringBuilder with a capacity hint and appends four Strings.
	 */
	public static StringBuilder buildFourStrings(final int capacity, final String a, final String b,
			final String c, final String d) {
		return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
	}

	/**
	 * Creates a new StringBuilder initialised with a single String.
	 */
	public static StringBuilder newBuilder(final String str) {
		return new StringBuilder().append(str);
	}

	/**
	 * Sets a TextView's text from a DataSnapshot child value using String.valueOf.
	 */
	public static void setChildText(final DataSnapshot snap, final String key, final TextView tv) {
		tv.setText(String.valueOf(snap.child(key).getValue()));
	}

	/**
	 * Returns the length of String.valueOf(str) plus n.
	 */
	public static int lengthPlusInt(final String str, final int n) {
		return String.valueOf(str).length() + n;
	}

	/**
	 * Concatenates four Strings with a capacity hint.
	 */
	public static String concatFourStrings(final int cap, final String a, final String b,
			final String c, final String d) {
		return new StringBuilder(cap).append(a).append(b).append(c).append(d).toString();
	}

	/**
	 * Creates a new StringBuilder with two strings appended.
	 */
	public static StringBuilder newBuilderPair(final String s1, final String s2) {
		return new StringBuilder().append(s1).append(s2);
	}

	/**
	 * Creates a new StringBuilder with three strings appended.
	 */
	public static StringBuilder newBuilderTriple(final String s1, final String s2, final String s3) {
		return new StringBuilder().append(s1).append(s2).append(s3);
	}

	/**
	 * Logs prefix + fragment as a single VERBOSE message under the given tag.
	 */
	public static void logFragment(final String prefix, final Fragment fragment, final String tag) {
		Log.v(tag, prefix + fragment);
	}
}
