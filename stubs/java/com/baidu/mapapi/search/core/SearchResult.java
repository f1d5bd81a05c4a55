// Stand-in for the Baidu map SDK's SearchResult: a search answer and its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	/**
	 * Only two codes here; the SDK defines more.
	 */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}
}
