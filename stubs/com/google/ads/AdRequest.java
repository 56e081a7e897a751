package com.google.ads;

/**
 * Stand-in for the ad SDK's AdRequest (the ad service isn't part of this project): an empty
 * request.
 */
public class AdRequest {
}
