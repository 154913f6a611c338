/*
 * An IOException that checkout maps to ErrorType.NETWORK; any other failure maps to GENERIC.
 */
package com.weldaza.fma.core.data.remote.exception

import java.io.IOException

class NoNetworkException : IOException("No network available")
