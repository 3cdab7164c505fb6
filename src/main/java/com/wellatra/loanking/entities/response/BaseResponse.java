/*
 * An empty common parent for the response beans, adding nothing to BaseObject.
 */
package com.wellatra.loanking.entities.response;

import com.wellatra.library.groups.uikit.base.BaseObject;

public class BaseResponse extends BaseObject {

}
