/*
 * Callbacks HttpPost uses to return a reply payload or failure by tag.
 */
package com.tallarel.net;

import com.google.gson.JsonElement;

public interface RequestResult {

	void rr_Success(JsonElement result, int tag);

	void rr_Error(int tag);
}
