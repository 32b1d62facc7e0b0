/*
 * Empty base for KPLEvent classes that expose only KPLBaseEvent's keys.
 */
package com.mivarex.i19tsdk.starers.events;

class KPLBasicEvent extends KPLBaseEvent {

}
