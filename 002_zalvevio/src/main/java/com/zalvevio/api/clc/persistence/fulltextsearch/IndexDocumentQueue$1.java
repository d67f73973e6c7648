package com.zalvevio.api.clc.persistence.fulltextsearch;

/* Synthetic class */
class IndexDocumentQueue$1 {
}
