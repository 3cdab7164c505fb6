/*
 * Adds no fields to PegasusBaseObject; ReactNativeManager fills one in to request bundle
 * configuration.
 */
package com.wellatra.library.groups.rn.entity;

import com.wellatra.library.groups.pegasus.enity.PegasusBaseObject;

public class ReactNativeConfigRq extends PegasusBaseObject {
}
