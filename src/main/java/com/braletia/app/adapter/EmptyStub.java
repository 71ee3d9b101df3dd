/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.braletia.app.adapter;

class EmptyStub {
}
