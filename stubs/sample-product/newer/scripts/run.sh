#!/bin/sh
echo "sample product"
