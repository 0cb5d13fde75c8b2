/*
 * Empty class with no fields, so an instance carries no data beyond its type.
 */
package com.sydenex.common.event;

public class LocationEvent {
}
