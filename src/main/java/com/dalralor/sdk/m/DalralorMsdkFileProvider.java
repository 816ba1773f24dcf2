/*
 * Exposes the library FileProvider under this SDK's own class name, adding no behaviour.
 */
package com.dalralor.sdk.m;

import com.dalralor.open.content.FileProvider;

public class DalralorMsdkFileProvider extends FileProvider {

}
